package priority

import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.devicesettings.network.priority.NetworkPriorityFragment
import androidx.navigation.fragment.findNavController
import resource.Resource

/** Type 1: a saved network order goes back to the network settings. */
class PriorityResultHandler(val fragment: NetworkPriorityFragment, val type: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if ((result as Resource<*>).status == Status.SUCCESS) fragment.findNavController().popBackStack()
    }
}
