package action

import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment
import resource.Resource
import selection.ConnectResult

/** Type 6: the cloud's answer to a camera link change; a failure undoes the row's change. */
class LinkResultHandler(val type: Int, val fragment: CamLinkDeviceFragment, val item: ConnectResult) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if ((result as Resource<*>).status == Status.ERROR) {
            item.checked = !item.checked
            fragment.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(io.mirilin.dalretia.R.id.cam_link_list)?.adapter?.notifyDataSetChanged()
        }
    }
}
