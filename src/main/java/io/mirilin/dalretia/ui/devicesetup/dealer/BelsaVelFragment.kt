/*
 * The dealer password step. Each edit of the password field sets inputValid to whether the text is
 * non-blank, and DealerUiCallback reacts to every change. Confirm and skip use DealerClickListener
 * kinds 1 and 0. A successful save continues exactly like skip by running kind 0, and a failed
 * save shows its dialog through DialogAction.
 */
package io.mirilin.dalretia.ui.devicesetup.dealer

import app.ui.support.setupToolbar
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.belsavel.BelsaVelArgs
import app.belsavel.DealerClickListener
import app.belsavel.DealerUiCallback
import app.common.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.FilledButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import ui.dialog.actions.DialogAction

/** The dealer (BelsaVel) step of setup: save the dealer's password for the device, or skip. */
class BelsaVelFragment : NDBaseFragment() {

    class Binding(val passwordInput: TextInput, val confirmButton: FilledButton, val skipButton: View)

    /**
     * Cleared in onDestroyView, so it is non-null only while the view exists.
     */
    var binding: Binding? = null
    /**
     * These are lazy delegates: each view model and the args are resolved on the first `.value`
     * access. The args need the arguments to be set by then, or requireArguments throws.
     */
    val deviceSetupViewModel = activityViewModels<DeviceSetupViewModel>()
    val dealerSettingViewModel = viewModels<DealerSettingViewModel>()
    val args = lazy { BelsaVelArgs.fromBundle(requireArguments()) }

    override fun getLayoutResId() = R.layout.fragment_belsavel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.id.setup_toolbar, null)
        val b = Binding(view.requireViewById(R.id.dealer_password), view.requireViewById(R.id.dealer_confirm), view.requireViewById(R.id.dealer_skip))
        binding = b
        val inputValid = DealerUiCallback(this, 0)
        dealerSettingViewModel.value.inputValid.observe(viewLifecycleOwner) { inputValid(it) }
        // Empty, null or whitespace-only text gives false, which matches inputValid's initial
        // false.
        b.passwordInput.doAfterTextChanged { dealerSettingViewModel.value.inputValid.value = !it.isNullOrBlank() }
        b.confirmButton.setOnClickListener(DealerClickListener(this, 1))
        b.skipButton.setOnClickListener(DealerClickListener(this, 0))
        dealerSettingViewModel.value.saveResult.observe(viewLifecycleOwner) {
            when (it.status) {
                // The root view is passed because a click listener needs a view.
                ApiResult.Status.SUCCESS -> DealerClickListener(this, 0).onClick(view)
                ApiResult.Status.ERROR -> DialogAction(it, this)()
                else -> Unit
            }
        }
    }

    /**
     * The binding is dropped before super, so no view reference survives the view's destruction.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
