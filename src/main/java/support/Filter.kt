package support

/** A monotonic clock. */
interface Filter {
    fun elapsedRealtime(): Long
}
