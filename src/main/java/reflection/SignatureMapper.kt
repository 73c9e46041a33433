package reflection

import descriptors.PropertyDescriptor
import deserialized.DeserializedProperty
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

object SignatureMapper {
    /** The JVM signature of a property, read from its metadata. */
    @JvmStatic
    fun map(descriptor: PropertyDescriptor): PropertySignature {
        if (descriptor is DeserializedProperty && descriptor.proto.hasExtension(JvmProtoBuf.propertySignature)) {
            return KotlinPropertySignature(descriptor.proto.getExtension(JvmProtoBuf.propertySignature), descriptor.nameResolver)
        }
        throw KotlinReflectionInternalError("Unknown origin of ${descriptor.name.asString()}")
    }
}
