package dialogs

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Runs a screen's request only while the device is online; offline, the screen says so. */
object DialogHelper {
    @Suppress("DEPRECATION")
    fun launch(fragment: Fragment, tag: String?, action: () -> Unit, mask: Int) {
        val connectivity = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected == true) action()
        else (fragment as? NDBaseFragment)?.showAlertDialog(0, message = fragment.getString(R.string.no_network))
    }
}
