package lists

object ListFactory {
    /** A one-element, read-only list. */
    @JvmStatic
    fun <T> of(element: T): List<T> = listOf(element)
}
