package tree

/** A node of a tree, holding its children in the order added. */
class Hierarchy {
    val children = mutableListOf<Hierarchy?>()

    fun add(child: Hierarchy?) {
        children.add(child)
    }
}
