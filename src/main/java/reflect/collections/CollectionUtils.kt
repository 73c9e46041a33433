/*
 * Wraps the standard single-element listOf, so callers get a read-only list holding one item.
 */
package reflect.collections

object CollectionUtils {
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}
