package extras

import calls.Caller

object DialogExtra {
    /** The number of arguments a caller takes. */
    fun arity(caller: Caller): Int = caller.parameterTypes.size
}
