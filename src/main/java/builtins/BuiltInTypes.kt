package builtins

import kotlin.reflect.jvm.internal.impl.types.x_2

object BuiltInTypes {
    /** Whether the type is made from the class named className, nullable or not. */
    @JvmStatic
    fun isType(type: x_2, className: String): Boolean = type.className == className
}
