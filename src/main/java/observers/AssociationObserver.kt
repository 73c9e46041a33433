package observers

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.devicesetup.smartmetersetup.BrouteConfigFragment
import resource.Resource

/** Type 2: an associated smart meter finishes the setup under its name; a failure shows its code's dialog, else the failure alert. */
class AssociationObserver(val fragment: BrouteConfigFragment, val type: Int) : Observer<Resource<Any?>> {
    override fun onChanged(value: Resource<Any?>) {
        if (value.status == Status.SUCCESS) {
            fragment.findNavController().navigate(R.id.action_broute_config_to_finish, androidx.core.os.bundleOf(
                "deviceName" to fragment.getString(R.string.dashboard_device_name_smart_meter)))
        } else {
            // An answer code with its own dialog (403, 409) shows that dialog.
            fragment.errorDialogs[value.code]?.let { fragment.showDialog(it) }
                ?: fragment.showAlertDialog(0, message = fragment.getString(R.string.broute_association_failed))
        }
    }
}
