package actions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** From the device entry screen to the device's option settings, on the tab given. */
data class OptionsSettingAction(val uuid: String, val hostUuid: String?, val model: NDDeviceModel, val tab: Int) : NavDirections {
    override fun getActionId() = R.id.action_DeviceEntry_to_OptionsSetting

    override fun getArguments(): Bundle = bundleOf("uuid" to uuid, "hostUuid" to hostUuid, "model" to model, "tab" to tab)
}
