package calls

import java.lang.reflect.Type

/** Calls a Java member for a Kotlin callable with the callable's arguments, which have these types. */
interface Caller {
    val parameterTypes: List<Type>

    fun call(args: Array<*>): Any?
}
