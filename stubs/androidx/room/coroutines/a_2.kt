// Stand-in for an R8-merged app lambda class that the app names in Room's package (Room
// has no such class): as a lazy initializer it makes the screen's empty dialog map (ScanECNFragment, 27);
// kind 20 is the air conditioner setup check's connected step.
@file:Suppress("ClassName", "UNCHECKED_CAST")

package androidx.room.coroutines

import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.ACSetupCheckFragment

class a_2<T>(val target: Any, val kind: Int) : () -> T {
    override fun invoke(): T = when (kind) {
        20 -> (target as ACSetupCheckFragment).checkDone() as T
        else -> mutableMapOf<Int, Any>() as T
    }
}
