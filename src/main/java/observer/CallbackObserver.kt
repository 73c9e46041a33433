package observer

import androidx.lifecycle.Observer

/** Hands each value of a LiveData to [handler]. */
class CallbackObserver(val kind: Int, val handler: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        handler(value)
    }
}
