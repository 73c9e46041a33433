package jobs

import com.google.android.gms.internal.clearcut.e

object JobStates {
    /** Returned by a completion that waits for children. */
    @JvmField
    val waitingMarker = e("COMPLETING_WAITING_CHILDREN", 0)

    /** The value of a final state (states are kept unboxed here). */
    @JvmStatic
    fun unbox(state: Any?): Any? = state
}
