// Stand-in for an R8-merged app lambda class that the first commit names in Room's package (Room
// has no such class): as a lazy initializer it makes the screen's empty dialog map (ScanECNFragment, 27).
@file:Suppress("ClassName", "UNCHECKED_CAST")

package androidx.room.coroutines

class a_2<T>(val target: Any, val kind: Int) : () -> T {
    override fun invoke(): T = mutableMapOf<Int, Any>() as T
}
