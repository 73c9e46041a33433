package binding

import app.convert.Converter
import app.convert.ResolverComponents

/**
 * A resolver context for Java declarations: the shared components, the resolver of type parameters in
 * scope, and the default type qualifiers (an AnnotationList, or null) in force.
 */
class FooterBinding(
    val components: ResolverComponents,
    val converter: Converter,
    val defaultQualifiers: Lazy<Any?>
)
