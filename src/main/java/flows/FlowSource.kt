package flows

import kotlinx.coroutines.flow.Flow

typealias FlowSource<T> = Flow<T>

/** A flow whose current value can be read at any time. */
interface ValueFlow<out T> : Flow<T> {
    val value: T
}
