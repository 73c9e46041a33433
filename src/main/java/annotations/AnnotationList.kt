package annotations

/** The annotations of a declaration, by their class names. */
class AnnotationList(private val names: List<String>) {
    fun isEmpty() = names.isEmpty()

    fun hasAnnotation(name: String) = name in names

    operator fun plus(other: AnnotationList) = AnnotationList(names + other.names)
}
