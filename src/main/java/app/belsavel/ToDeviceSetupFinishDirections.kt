/*
 * Navigation action from BelsaVelFragment to the setup finish screen, carrying the device name as
 * the only argument under the key "deviceName".
 */
package app.belsavel

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

data class ToDeviceSetupFinishDirections(
  val deviceName: String,
) : NavDirections {
  override fun getActionId(): Int = R.id.action_BelsaVelFragment_to_DeviceSetupFinishFragment

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("deviceName", this.deviceName)
    return result
  }

  override fun toString(): String =
    "ActionBelsaVelFragmentToDeviceSetupFinishFragment(deviceName=$deviceName)"
}
