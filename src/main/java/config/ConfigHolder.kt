package config

/** The log a crash report carries. */
interface ConfigHolder {
    fun logEvent(timestamp: Long, message: String)
    fun getDescription(): String?
    fun clear()
    fun reset()
}
