package jvm

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmFlags as MetadataFlags

object JvmFlags {
    /** Whether a property's field was moved from an interface's companion into the interface. */
    @JvmStatic
    fun isMovedField(proto: ProtoBuf.Property): Boolean =
        MetadataFlags.INSTANCE.getIS_MOVED_FROM_INTERFACE_COMPANION().get(proto.getExtension(JvmProtoBuf.flags))
}
