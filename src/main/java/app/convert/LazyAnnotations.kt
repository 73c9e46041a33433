package app.convert

import binding.FooterBinding
import model.AnnotationOwner

/** The annotations of a Java element, read when first asked for. */
class LazyAnnotations(val context: FooterBinding, val owner: AnnotationOwner, val areDeprecatedInJavaAnnotations: Boolean)
