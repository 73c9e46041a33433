// Stand-in for datatransport's WorkInitializer (R8 name): the event store (b) and the work scheduler (c).
package o

class g_2(@JvmField val b: Any, @JvmField val c: Scheduler) {
    /** Schedules a transport context's upload (attempt number a's second argument). */
    fun interface Scheduler {
        fun a(context: k.j_2, attempt: Int)
    }
}
