/*
 * Holds what the device chart screen opens with. When a caller leaves them out, alertValue is -1
 * and isChartReversed is false.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import reflect.support.ReflectionSupport

/** Navigation arguments of the device chart screen. */
data class DeviceChartArgs(
    val deviceUuid: String,
    val time: Long,
    val alertValue: Int = -1,
    val isChartReversed: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceChartArgs = ReflectionSupport.fromBundle(bundle)
    }
}
