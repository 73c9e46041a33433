package app.ui.callbacks

/** Runs the wrapped callback, deferred until a dialog or sheet has closed. */
class DismissCallbackWrapper(val callback: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke() = callback()
}
