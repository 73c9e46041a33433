package observers

import androidx.lifecycle.Observer

/** Hands each value that is there (not null) on to the delegate. */
class DelegatingObserver<T>(val kind: Int, private val delegate: Observer<T>) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) delegate.onChanged(value)
    }
}
