package smalia

import android.widget.ArrayAdapter
import android.widget.ListView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist.SmaliaDeviceFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice

/** Type 2: lists the Smalia devices found, by name. */
class SmaliaResultHandler(val fragment: SmaliaDeviceFragment, val type: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(devices: Any?) {
        fragment.view?.findViewById<ListView>(R.id.smalia_device_list)?.adapter =
            ArrayAdapter(fragment.requireContext(), android.R.layout.simple_list_item_1, (devices as List<NDDevice>).map { it.name })
    }
}
