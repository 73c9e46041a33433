package reflection

object StaticMarker {
    /** Marks a member of an object that is also compiled as static. */
    const val annotationName = "kotlin.jvm.JvmStatic"
}
