package resource

// A value handed out once: getContentIfNotHandled gives it to the first reader only; content peeks.
open class Event<out T>(val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
