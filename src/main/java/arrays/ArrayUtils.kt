package arrays

object ArrayUtils {
    /** The array's elements as a list, in order. */
    @JvmStatic
    fun <T> listOf(array: Array<T>): List<T> = array.toList()
}
