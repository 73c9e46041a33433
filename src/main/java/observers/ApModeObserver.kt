package observers

import androidx.lifecycle.Observer

/** Hands each value of a LiveData to [handler]; [kind] names the caller's use. */
class ApModeObserver(val kind: Int, val handler: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = handler(value)
}
