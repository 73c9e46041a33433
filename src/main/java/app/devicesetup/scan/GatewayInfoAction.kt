package app.devicesetup.scan

import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment

/** A gateway reported during setup joins the setup's gateway list. */
class GatewayInfoAction(val fragment: DeviceSetupCheckFragment, val info: GatewayInfo, val kind: Int) : () -> Unit {
    override fun invoke() {
        val gateways = fragment.viewModel().gatewayList
        gateways.value = gateways.value.orEmpty().filter { it.deviceUuid != info.deviceUuid } + info
    }
}
