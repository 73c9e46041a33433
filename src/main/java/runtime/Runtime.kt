package runtime

import declarations.ClassDeclaration
import kotlin.reflect.jvm.internal.impl.types.x_2
import reflection.Classifier

/** A classifier backed by a class declaration. */
class DescriptorClassifier(private val descriptor: ClassDeclaration) : Classifier {
    fun descriptor() = descriptor
}

/** A type made for reflection, with the Java type computed on demand when known. */
class ReflectType(val kotlinType: x_2, val computeJavaType: (() -> java.lang.reflect.Type)?)
