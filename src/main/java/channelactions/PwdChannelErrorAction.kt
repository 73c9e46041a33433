package channelactions

import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import resource.Resource

// app.dispatch.FragmentActionHandler under another name (its branch 20); callers use that
// class. 20: a failed channel request shows the general error for its code.
class PwdChannelErrorAction(val funType: Int, val data: Any?, val host: Any?) : () -> Any? {
    override fun invoke(): Any? {
        if (funType == 20) {
            val f = data as PwdChannelListFragment
            f.showGeneralError(f.requireContext().createGeneralErrorConfig((host as Resource<*>).code))
        }
        return Unit
    }
}
