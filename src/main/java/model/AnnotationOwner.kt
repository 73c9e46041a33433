package model

/** A Java element that carries annotations. */
interface AnnotationOwner
