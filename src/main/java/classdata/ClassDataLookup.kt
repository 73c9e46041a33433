package classdata

// kotlin-reflect's class data lookup of deserialized packages, under the names the app's copy uses.
typealias ClassDataLookup = kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
typealias ClassDataRecord = kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
