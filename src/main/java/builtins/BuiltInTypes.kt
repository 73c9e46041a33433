package builtins

import declarations.ClassDeclaration
import kotlin.reflect.jvm.internal.impl.types.x_2

object BuiltInTypes {
    fun isAny(type: x_2): Boolean = (type.u().i() as? ClassDeclaration)?.name == "kotlin.Any"

    /** Whether the type is made from the class named className, nullable or not. */
    @JvmStatic
    fun isType(type: x_2, className: String): Boolean = type.className == className
}
