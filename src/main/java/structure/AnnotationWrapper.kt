package structure

/** A Java annotation as the reflection model sees it. */
class AnnotationWrapper(val annotation: Annotation)
