package app.pwdpurpose

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import resource.Resource

/** The purpose request's answer: (result, fragment) it was set, the screen closes; (fragment, result) the dialog of its error code shows, else the general error. */
class PwdPurposeResultAction private constructor(val fragment: PwdPurposeFragment, val result: Resource<*>, val failed: Boolean) : () -> Unit {
    constructor(result: Resource<*>, fragment: PwdPurposeFragment) : this(fragment, result, false)
    constructor(fragment: PwdPurposeFragment, result: Resource<*>) : this(fragment, result, true)

    override fun invoke() {
        if (failed) fragment.showDialog(fragment.errorDialogs[result.code] ?: fragment.requireContext().createGeneralErrorConfig(result.code))
        else fragment.findNavController().navigateUp()
    }
}
