/*
 * Builds a JVM type descriptor string for a Kotlin type and hands it to the factory: non-null
 * primitives become one letter, anything else an L...; class name with built-ins renamed to
 * java.lang classes.
 */
package mapping

import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.w
import kotlin.reflect.jvm.internal.impl.types.x_2

object TypeMapping {
    /**
     * Descriptor letters of the primitives; Long is J and Boolean is Z.
     */
    private val primitives = mapOf(
        "kotlin.Boolean" to "Z", "kotlin.Char" to "C", "kotlin.Byte" to "B", "kotlin.Short" to "S",
        "kotlin.Int" to "I", "kotlin.Float" to "F", "kotlin.Long" to "J", "kotlin.Double" to "D"
    )
    /**
     * Java class names for built-ins, used when a primitive type is nullable or the type is not
     * primitive.
     */
    private val javaNames = mapOf(
        "kotlin.Any" to "java.lang.Object", "kotlin.String" to "java.lang.String",
        "kotlin.Boolean" to "java.lang.Boolean", "kotlin.Char" to "java.lang.Character",
        "kotlin.Byte" to "java.lang.Byte", "kotlin.Short" to "java.lang.Short",
        "kotlin.Int" to "java.lang.Integer", "kotlin.Float" to "java.lang.Float",
        "kotlin.Long" to "java.lang.Long", "kotlin.Double" to "java.lang.Double"
    )

    /** The JVM type of a Kotlin type: a primitive unless nullable, else its (boxed) class; Object without a class. */
    @JvmStatic
    fun mapType(type: x_2, factory: w, mode: MappingModes): o_2 {
        // A type with no class name maps to java.lang.Object.
        val name = type.className ?: "kotlin.Any"
        val primitive = primitives[name]
        // Example: kotlin.Int gives I, kotlin.Int? gives Ljava/lang/Integer;, and a.b.C gives
        // La/b/C;.
        return factory.createFromString(
            if (primitive != null && !type.isMarkedNullable) primitive
            else "L" + (javaNames[name] ?: name).replace('.', '/') + ";"
        )
    }
}
