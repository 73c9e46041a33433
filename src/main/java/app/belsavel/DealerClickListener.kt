/*
 * Handles clicks on a BelsaVelFragment, and the branch given at construction picks the action.
 * Branch 0 navigates to the setup finish screen with the device name. Any other branch saves the
 * typed password under the fragment's uuid argument.
 */
package app.belsavel

import android.view.View
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.ui.devicesetup.dealer.BelsaVelFragment
import navutil.navigateSafely
import textinput.textValue

class DealerClickListener(val fragment: BelsaVelFragment, val branch: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                fragment.findNavController().navigateSafely(
                    ToDeviceSetupFinishDirections(
                        fragment.deviceSetupViewModel.value.deviceName ?: ""
                    )
                )
            }

            else -> {
                // binding must still be attached when the click arrives, or the !! throws.
                val input = (fragment.binding!!.passwordInput as TextInput).textValue()
                fragment.dealerSettingViewModel.value
                    .save(
                        fragment.args.value.uuid,
                        input
                    )
            }
        }
    }
}
