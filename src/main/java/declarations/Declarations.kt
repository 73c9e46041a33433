package declarations

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.L_2
import kotlin.reflect.jvm.internal.impl.types.x_2

/** A declared type parameter. */
class TypeParameter(val name: String)

/** A function or property that owns value parameters. */
interface CallableDeclaration

/** A class as reflection sees it: its name, kind, type parameters, supertypes and member scope. */
open class ClassDeclaration(
    val name: String,
    val kind: ClassKind,
    parameters: List<TypeParameter> = emptyList(),
    supertypes: List<x_2> = emptyList(),
    private val memberScope: Any? = null,
) {
    private val typeConstructor = object : L_2 {
        override fun getParameters() = parameters

        override fun i() = this@ClassDeclaration

        override fun j() = supertypes
    }

    fun getTypeConstructor(): L_2 = typeConstructor

    fun getDefaultType(): x_2 = x_2(typeConstructor, emptyList(), false)

    fun getMemberScope(): Any? = memberScope
}
