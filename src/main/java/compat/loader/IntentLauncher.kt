package compat.loader

import kotlin.reflect.KClass

/** Class mappings between Kotlin and Java. */
object IntentLauncher {
    @JvmStatic fun annotationClass(annotation: Annotation): KClass<out Annotation> = annotation.annotationClass
    @JvmStatic fun javaClassOf(cls: KClass<*>): Class<*> = cls.java
}
