/*
 * Static wrappers over Kotlin's toSet, firstOrNull and set minus, so Java can call them as plain
 * static methods.
 */
package collections

object CollectionOperations {
    @JvmStatic fun toSet(items: Iterable<*>): Set<*> = items.toSet()
    @JvmStatic fun firstOrNull(items: Iterable<*>): Any? = items.firstOrNull()
}

object SetOperations {
    @JvmStatic fun minusElement(set: Set<*>, element: Any?): Set<*> = set - element
}
