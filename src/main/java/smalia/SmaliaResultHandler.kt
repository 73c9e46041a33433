package smalia

import android.widget.ArrayAdapter
import android.widget.ListView
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist.SmaliaDeviceFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice

/** Type 2: lists the Smalia devices found, by name; on the meter-link step a tapped one is the reflector found. */
class SmaliaResultHandler(val fragment: SmaliaDeviceFragment, val type: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(devices: Any?) {
        fragment.view?.findViewById<ListView>(R.id.smalia_device_list)?.apply {
            adapter = ArrayAdapter(fragment.requireContext(), android.R.layout.simple_list_item_1, (devices as List<NDDevice>).map { it.name })
            setOnItemClickListener { _, _, _, _ -> SwitchSupplier(fragment, 8)() }
        }
    }
}
