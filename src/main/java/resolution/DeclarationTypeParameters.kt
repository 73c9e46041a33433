package resolution

import app.convert.Converter
import binding.FooterBinding
import descriptors.DeclarationOwner
import descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2
import request.Request

/**
 * Resolves the type parameters that owner declares to descriptors of declaration (indexed from
 * indexOffset); others go to the enclosing context's resolver.
 */
class DeclarationTypeParameters(
    private val context: FooterBinding,
    private val declaration: DeclarationOwner,
    private val owner: a_2,
    private val indexOffset: Int
) : Converter {
    override fun convert(request: Request): TypeParameterDescriptor? {
        val index = owner.typeParameters.indexOf(request)
        return if (index < 0) context.converter.convert(request) else TypeParameter(request, indexOffset + index, declaration)
    }

    /** A Java type parameter's descriptor. */
    data class TypeParameter(val source: Request, val index: Int, val containingDeclaration: DeclarationOwner) : TypeParameterDescriptor
}
