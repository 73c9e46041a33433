/*
 * Runs as a callback whose behaviour is fixed by handledBy: 0 leaves through the done action, and
 * any other value builds a static-IP EthernetConfig from the view model's fields. That config is
 * sent as an eth-mode update for the uuid in the fragment's arguments. The update's LiveData is
 * observed on the fragment's view lifecycle, and its result goes to the fragment's saveObserver.
 */
package app.staticip.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPFragment
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPViewModel
import io.mirilin.product.dalretia.services.device.model.v1.gateway.Ethernet
import io.mirilin.product.dalretia.services.device.model.v1.gateway.EthernetConfig
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGateway
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGatewayEthModeConfig
import navutil.navigateSafely
import observers.ApModeObserver

internal class StaticIPAction(
	private val fragment: StaticIPFragment,
	private val handledBy: Int,
) : () -> Unit {

	override fun invoke() {
		when (handledBy) {
			0 -> {
				fragment.findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_static_ip_done))
			}
			else -> {
				val (
					viewModel:
					StaticIPViewModel,
					fragmentArgs: StaticIPFragmentArgs,
				) = with(fragment) {
					this.viewModel to argsLazy.value
				}

				// Destructuring is by position, so the third component is the args' index, named
				// ethCommittedType here.
				val (
					uuid,
					portType,
					ethCommittedType,
				) = fragmentArgs

				val ethernetConfig = viewModel.run {
					// The mode is always STATIC, and the address fields are the view model's
					// current values.
					EthernetConfig(
						NDGateway.DHCPMode.STATIC,
						ip.value,
						netMask.value,
						dns1.value,
						dns2.value,
						broadcastIP.value,
					)
				}

				// For other port types the index picks the slot that receives the config
				val body = when (portType) {
					// An Ethernet port type puts the config in the first slot only.
					NDGateway.PortType.Ethernet -> {
						Ethernet(
							ethernetConfig,
							null,
							null,
						)
					}
					else -> {
						// An index of 0 fills the second slot and 1 the third, while any other
						// index sends every slot null.
						when (ethCommittedType) {
							0 -> Ethernet(null, ethernetConfig, null)
							1 -> Ethernet(null, null, ethernetConfig)
							else -> Ethernet(null, null, null)
						}
					}
				}
				val requestConfig = NDGatewayEthModeConfig(body)

				viewModel.repository.updateEthModeConfig(
					uuid,
					requestConfig,
				).observe(fragment.viewLifecycleOwner, ApModeObserver(7, fragment::saveObserver))
			}
		}
	}
}
