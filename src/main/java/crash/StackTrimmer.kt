package crash

/** Shortens a crash's stack trace before it is stored. */
interface StackTrimmer {
    fun trimStackTrace(original: Array<out StackTraceElement?>): Array<out StackTraceElement?>
}
