/*
 * Picks where a property's JVM members are found: a deserialized Kotlin property gives the
 * signature kept in its metadata, and any other property gives the declared field of the same name
 * in its owner's Java class.
 */
package reflection

import compat.loader.IntentLauncher
import descriptors.PropertyDescriptor
import deserialized.DeserializedProperty
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

object SignatureMapper {
    /** The JVM signature of a property: read from a Kotlin property's metadata, or a Java class's field of that name. */
    @JvmStatic
    fun map(descriptor: PropertyDescriptor): PropertySignature {
        if (descriptor is DeserializedProperty) {
            // Without that extension, a deserialized property goes straight to the error, and the
            // field lookup is skipped.
            if (descriptor.proto.hasExtension(JvmProtoBuf.propertySignature)) {
                return KotlinPropertySignature(descriptor.proto.getExtension(JvmProtoBuf.propertySignature), descriptor.nameResolver)
            }
        } else {
            val field = IntentLauncher.toJavaClass(descriptor.containingDeclaration)?.declaredFields
                ?.firstOrNull { it.name == descriptor.name.asString() }
            if (field != null) return JavaFieldSignature(field)
        }
        // Reached when neither branch yields a signature.
        throw KotlinReflectionInternalError("Unknown origin of ${descriptor.name.asString()}")
    }
}
