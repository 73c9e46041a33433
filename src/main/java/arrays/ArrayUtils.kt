package arrays

object ArrayUtils {
    /** The array's elements as a fixed-size list. */
    @JvmStatic
    fun <T> listOf(array: Array<T>): List<T> = array.asList()
}
