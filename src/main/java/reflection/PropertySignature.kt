package reflection

import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.JvmPropertySignature

/** Where a property's JVM members are found. */
sealed class PropertySignature

/** A Kotlin property: the accessor and field signatures from the class's metadata. */
class KotlinPropertySignature(val proto: JvmPropertySignature, val nameResolver: NameResolver) : PropertySignature()

/** A Java field seen as a property. */
class JavaFieldSignature(val field: Field) : PropertySignature()

/** A Java getter (and setter) seen as a property. */
class JavaMethodSignature(val getterMethod: Method, val setterMethod: Method?) : PropertySignature()

/** A property mapped to a Java member by name and descriptor. */
class MappedSignature(val getterSignature: Function, val setterSignature: Function?) : PropertySignature() {
    class Function(val signature: Member)

    class Member(val name: String, val desc: String)
}
