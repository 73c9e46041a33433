package calls

/** Calls a Java member for a Kotlin callable with the callable's arguments. */
interface Caller {
    fun call(args: Array<*>): Any?
}
