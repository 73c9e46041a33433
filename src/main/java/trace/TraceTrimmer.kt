package trace

/** Shortens a stack trace before a crash report is sent. */
interface TraceTrimmer {
    fun collapseStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement>
}
