package observers

import androidx.lifecycle.Observer

/** Hands each value to the screen's function. */
class ApModeObserver<T>(val kind: Int, val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = function(value)
}
