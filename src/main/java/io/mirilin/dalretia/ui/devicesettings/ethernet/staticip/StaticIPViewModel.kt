/*
 * Keeps the static IP fields typed on screen and a repository that PUTs a gateway's Ethernet mode
 * config to the cloud's /v1/gateways/{uuid}/eth-mode path.
 */
package io.mirilin.dalretia.ui.devicesettings.ethernet.staticip

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.mirilin.dalretia.R
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGatewayEthModeConfig

class StaticIPViewModel(app: Application) : AndroidViewModel(app) {
    val ip = MutableLiveData<String?>()
    val netMask = MutableLiveData<String?>()
    val dns1 = MutableLiveData<String?>()
    val dns2 = MutableLiveData<String?>()
    val broadcastIP = MutableLiveData<String?>()
    /**
     * Trailing slashes are trimmed so the leading slash of each path is not doubled; as a var, the
     * repository can be swapped.
     */
    var repository = EthModeRepository(CloudClient(app.getString(R.string.dalretia_cloud_url).trimEnd('/')))
}

/** Sends a gateway's Ethernet mode config to the cloud. */
class EthModeRepository(val cloud: CloudClient) {
    fun updateEthModeConfig(uuid: String, config: NDGatewayEthModeConfig) = cloud.put("/v1/gateways/$uuid/eth-mode", config)
}
