package deserialization

/** A package fragment read from Kotlin metadata: kotlin-reflect's. */
typealias DeserializedFragment = kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
