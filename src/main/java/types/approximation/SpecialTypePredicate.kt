/*
 * Matches a type exactly when the result of its u() call is a CapturedConstructor.
 */
package types.approximation

import captured.CapturedConstructor
import kotlin.reflect.jvm.internal.impl.types.X_2

object SpecialTypePredicate : (X_2) -> Boolean {
    override fun invoke(type: X_2): Boolean = type.u() is CapturedConstructor
}
