package app.pwdpurpose

import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment

/** A step of the purpose screen; 3: the request timed out, shown as error 504. */
class PwdPurposeAction(val fragment: PwdPurposeFragment, val type: Int) : () -> Unit {
    override fun invoke() = fragment.showDialog(fragment.errorDialogs[504] ?: fragment.requireContext().createGeneralErrorConfig(504))
}
