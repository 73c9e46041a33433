package deserialized;

import descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

/** A property of a Kotlin class, read from the class's metadata. */
public interface DeserializedProperty extends PropertyDescriptor {
  ProtoBuf.Property getProto();

  NameResolver getNameResolver();
}
