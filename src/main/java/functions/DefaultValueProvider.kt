package functions

/** Gives the value of a key that a map lacks. */
fun interface DefaultValueProvider {
    fun invoke(key: Any?): Any?
}
