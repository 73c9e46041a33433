/*
 * Substitutes only CapturedConstructor keys and returns null for every other key. A captured
 * projection passes through unchanged unless its c() call returns true, in which case its b()
 * value is rewrapped with OUT_VARIANCE.
 */
package types.approximation

import captured.CapturedConstructor
import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.L_2
import kotlin.reflect.jvm.internal.impl.types.M_2
import kotlin.reflect.jvm.internal.impl.types.O_2
import kotlin.reflect.jvm.internal.impl.types.Variance

class CaptureProjectionSubstitution : M_2() {
    override fun g(key: L_2): O_2? {
        val captured = key as? CapturedConstructor ?: return null

        return if (captured.projection.c()) {
            G_2(captured.projection.b(), Variance.OUT_VARIANCE)
        } else captured.projection
    }
}
