/*
 * Navigation directions for the toDealerDetail action that carry a dealer's gateway uuid, id, name
 * and pid as string arguments.
 */
package dealernav

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** From the dealer list to a dealer's detail. */
class ToDealerDetail(val gatewayUuid: String, val dealerId: String, val name: String, val pid: String) : NavDirections {
    override fun getActionId() = R.id.toDealerDetail

    /**
     * These bundle keys must match the argument names the destination reads.
     */
    override fun getArguments() = bundleOf("gatewayUuid" to gatewayUuid, "dealerId" to dealerId, "name" to name, "pid" to pid)
}
