package lambdas

import annotations.AnnotationList
import binding.FooterBinding
import descriptors.DeclarationOwner

/**
 * The default type qualifiers of a child resolver context: the parent context's, plus (kind 19) a
 * declaration's annotations or (kind 20) the given annotations.
 */
class DeferredValue(private val kind: Int, private val context: Any, private val value: Any) : () -> Any? {
    override fun invoke(): Any? {
        val added = if (kind == 19) (value as DeclarationOwner).annotations else value as AnnotationList
        val inherited = (context as FooterBinding).defaultQualifiers.value as AnnotationList?
        return if (inherited == null) added else inherited + added
    }
}
