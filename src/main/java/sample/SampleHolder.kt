package sample

import android.content.Context
import io.mirilin.dalretia.storage.db.data.AccessoryInfo

/** The sample of kind [kind] that a card shows: the accessory's latest dashboard report. */
class SampleHolder<T>(val context: Context, val kind: Int) {
    var current: T? = null
        private set

    fun load(info: AccessoryInfo) {
        current = info.getLatestDashboardInfo<T>()
    }
}
