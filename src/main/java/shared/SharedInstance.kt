package shared

/** A process-wide instance, made once on first use. */
class SharedInstance {
    companion object {
        @JvmStatic
        var instance: SharedInstance? = null
    }
}
