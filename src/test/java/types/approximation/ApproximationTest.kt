/*
 * Checks CaptureProjectionSubstitution and SpecialTypePredicate with hand-built values. A
 * CapturedConstructor wraps either a G_2 or the object star, whose c() is true and whose b() gives
 * anyType, and typeOf builds an X_2 over a given constructor.
 */
package types.approximation

import captured.CapturedConstructor
import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.L_2
import kotlin.reflect.jvm.internal.impl.types.O_2
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.X_2
import kotlin.reflect.jvm.internal.impl.types.x_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ApproximationTest {
    private val anyType = object : x_2() {}
    private val star = object : O_2 {
        override fun c() = true
        override fun b() = anyType
    }

    private fun typeOf(constructor: L_2) = object : X_2() {
        override fun u() = constructor
    }

    @Test
    fun substitutionReplacesCapturedByProjection() {
        val substitution = CaptureProjectionSubstitution()
        assertNull(substitution.g(object : L_2 {}))
        val inString = G_2(anyType, Variance.IN_VARIANCE)
        assertSame(inString, substitution.g(CapturedConstructor(inString)))
        val out = substitution.g(CapturedConstructor(star)) as G_2
        assertSame(anyType, out.b())
        assertEquals(Variance.OUT_VARIANCE, out.variance)
    }

    @Test
    fun predicateTellsCapturedTypes() {
        // The predicate is true only for a type whose constructor is a CapturedConstructor.
        assertTrue(SpecialTypePredicate(typeOf(CapturedConstructor(star))))
        assertFalse(SpecialTypePredicate(typeOf(object : L_2 {})))
    }
}
