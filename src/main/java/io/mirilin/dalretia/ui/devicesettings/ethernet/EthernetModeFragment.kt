/*
 * Sets a gateway's Ethernet mode: tapping DHCP sends a config with only the DHCP mode set, through
 * the StaticIPViewModel's repository, and tapping static navigates to the static IP screen with
 * the gateway uuid, the Ethernet port type and index 0.
 */
package io.mirilin.dalretia.ui.devicesettings.ethernet

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.common.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPViewModel
import io.mirilin.product.dalretia.services.device.model.v1.gateway.Ethernet
import io.mirilin.product.dalretia.services.device.model.v1.gateway.EthernetConfig
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGateway
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGatewayEthModeConfig
import ui.dialog.actions.DialogAction

/**
 * The gateway's Ethernet mode setting: DHCP is sent to the gateway ("uuid") at once, a static IP is set on its own
 * screen; an API error shows the general error dialog.
 */
class EthernetModeFragment : NDBaseFragment(R.layout.fragment_ethernet_mode) {
    /**
     * Scoped to this fragment, so it is a separate instance from the one the static IP screen
     * gets.
     */
    val viewModel: StaticIPViewModel by viewModels()
    /**
     * Only ERROR reacts, through DialogAction passing 1; success leaves the screen as it is.
     */
    val resultObserver = Observer<ApiResult> { if (it.status == ApiResult.Status.ERROR) DialogAction(this, it, 1)() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the "uuid" argument is missing.
        val uuid = requireArguments().getString("uuid")!!
        view.requireViewById<View>(R.id.ethernet_mode_dhcp).setOnClickListener {
            val dhcp = EthernetConfig(NDGateway.DHCPMode.DHCP, null, null, null, null, null)
            // Each tap starts a new request and observes its result with the view lifecycle.
            viewModel.repository.updateEthModeConfig(uuid, NDGatewayEthModeConfig(Ethernet(dhcp, null, null)))
                .observe(viewLifecycleOwner, resultObserver)
        }
        view.requireViewById<View>(R.id.ethernet_mode_static).setOnClickListener {
            findNavController().navigate(R.id.action_ethernet_mode_to_static_ip,
                bundleOf("uuid" to uuid, "portType" to NDGateway.PortType.Ethernet, "index" to 0))
        }
    }
}
