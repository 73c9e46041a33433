package mapping

/** How a Kotlin type maps to a JVM type; the code uses the standard mode only. */
class MappingModes private constructor() {
    companion object {
        @JvmField
        val standard = MappingModes()
    }
}
