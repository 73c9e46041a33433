package connectivity

import app.devicesupport.AppUtils
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.ConnectivityUtil

/** Runs [action] when the network of [type] is connected; otherwise tells the user, unless [showAlert] is false. */
fun NDBaseFragment.runIfConnected(
    type: ConnectivityUtil.Type = ConnectivityUtil.Type.BOTH,
    showAlert: Boolean = true,
    action: () -> Any?,
) {
    if (AppUtils.isNetworkTypeConnected(requireContext(), type)) {
        action()
    } else if (showAlert) {
        showAlertDialog(-1, getString(R.string.no_network_title), getString(R.string.no_network_message), DialogButton(getString(R.string.dialog_left_neutral_ok)))
    }
}
