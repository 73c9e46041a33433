// Stand-in for Google Analytics' measurement internals (an outside service): the app-side state of
// a measurement client (enabled flag, session preferences, logger, event log, flags), its session
// tracker, and the callbacks of its error events and uploads. Events are kept in memory, not sent.
package analytics

import android.os.Bundle
import android.util.Log
import java.io.IOException

class AnalyticsApp(private val enabled: Boolean, @JvmField val config: AnalyticsConfig) {
    @JvmField val prefs = AnalyticsPrefs()
    @JvmField val logger = AnalyticsLogger()
    @JvmField val eventLogger = EventLogger()

    fun isEnabled() = enabled

    companion object {
        @JvmStatic fun checkPrefs(prefs: AnalyticsPrefs?) = checkNotNull(prefs) { "Component not created" }
        @JvmStatic fun checkLogger(logger: AnalyticsLogger?) = checkNotNull(logger) { "Component not created" }
        @JvmStatic fun checkEventLogger(logger: EventLogger?) = checkNotNull(logger) { "Component not created" }
    }
}

enum class AnalyticsFlags { SESSION_AIB, SESSION_REFERRER }

/** The flags on for this app. */
class AnalyticsConfig(private val flags: Set<AnalyticsFlags>) {
    fun isFlagEnabled(appId: String?, flag: AnalyticsFlags) = flag in flags
}

class AnalyticsPrefs {
    class Value<T>(private var value: T) {
        fun get() = value
        fun set(v: T) { value = v }
    }

    @JvmField val sessionTimestamp = Value(0L)
    @JvmField val startNewSession = Value(false)
    @JvmField val sessionReferrer = Value<String?>(null)

    /** True when more than the session timeout (30 minutes) passed since the stored timestamp. */
    fun isSessionExpired(timestamp: Long) = timestamp - sessionTimestamp.get() > 30 * 60 * 1000L
}

class AnalyticsLogger {
    class Level(private val tag: String) {
        fun logValue(value: Any?, message: String) = Log.v(tag, "$message: $value")
        fun log(message: String) = Log.v(tag, message)
    }

    @JvmField val verbose = Level("FA")
}

/** The logged events and user properties, in order. */
class EventLogger {
    val events = mutableListOf<Pair<String, Bundle>>()
    val userProperties = mutableMapOf<String, Any?>()

    fun logEvent(origin: String, name: String, params: Bundle) = logEventAt(System.currentTimeMillis(), params, origin, name)

    fun logEventAt(timestamp: Long, params: Bundle, origin: String, name: String) {
        events += name to params
    }

    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) {
        userProperties[name] = value
    }
}

/** Runs the session work of the app on the measurement worker thread. */
class SessionTracker(@JvmField val owner: Any) {
    fun checkOnWorkerThread() = Unit

    fun checkInitialized() = Unit
}

interface ErrorEventListener {
    fun onEvent(action: String?, params: Bundle)
}

interface UploadCallback {
    fun onUploadResult(source: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}

interface UploadHandler {
    fun handleUploadResult(source: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}
