/*
 * Routes clicks from many screens through one View.OnClickListener, choosing the behaviour by the
 * integer actionType fixed at construction and applying it to target. Branches fall into a few
 * groups: leaving or closing a screen, navigating with the Navigation component, showing
 * confirmation or info dialogs, running work behind runIfConnected, and changing ExoPlayer track
 * selection parameters. The listener keeps no state of its own between clicks. Each click reads
 * the target's current state, such as view models, bindings and navigation arguments, at the
 * moment of the click. The creator must pair each actionType with the matching target.
 */
package listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.room.coroutines.a_2
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import apmode.ApModeCallback
import apmode.ApModeGuideDirections
import observers.ApModeObserver
import util.openUrl
import connectivity.runIfConnected
import accountactions.DialogClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.AlertActionButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.ConnectivityUtil
import io.mirilin.dalretia.ui.devicesettings.apmode.APModeGuideFragment
import io.mirilin.dalretia.ui.devicesettings.apmode.APModePasswordFragment
import io.mirilin.dalretia.ui.devicesettings.apmode.APModeViewModel
import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.ACSetupCheckFragment
import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.ACSetupFinishFragment
import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.ACSetupGuideFragment
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.TemperaturePicker
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.PwdChannelsActivity
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity
import io.mirilin.dalretia.ui.devicesetup.atto.AttoSetupCallback
import io.mirilin.dalretia.ui.devicesetup.atto.InputPIDFragment
import io.mirilin.dalretia.ui.devicesetup.atto.SetupAttoCheckFragment
import io.mirilin.dalretia.ui.devicesetup.bledevice.ScanBleDeviceFragment
import io.mirilin.dalretia.ui.gallery.GalleryFragment
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.main.account.AboutActivity
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.account.ProfileActivity
import io.mirilin.dalretia.ui.main.account.ResetPasswordCallback
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.main.account.dealers.DealerActivity
import io.mirilin.dalretia.ui.main.device.controlmenu.aircon.AirconControlMenuView
import io.mirilin.dalretia.ui.main.device.detail.motion.fragment.MotionDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.PWDBoardDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment.LandRealTimeFragment
import io.mirilin.dalretia.ui.main.device.entry.component.AirConRing
import io.mirilin.dalretia.url.LinkPageURL
import j0.B_2
import j0.j_2
import j0.o_2
import j0.r_2
import j0.w
import pwdboard.PwdBoardNavDirections
import screens.ActivityBackHandler
import setup.SetupCheckCallback
import textinput.textValue

/**
 * Dispatches on actionType, so target must be the type its branch casts to, or the cast throws
 * ClassCastException. Any actionType outside 0 to 28, negatives included, reaches the last branch
 * and is cast to ScanBleDeviceFragment.
 */
class ActionClickListener(val target: Any, val actionType: Int) :
    View.OnClickListener {

    /**
     * The clicked view is read only by code 9, which finds the navigation controller from it, and
     * by code 22, which checks its id. Every other branch acts on target alone.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> (target as TemperaturePicker).confirm(null)
            1 -> (target as GalleryFragment).requireActivity().finish()
            2 -> {
                val fragment = target as MotionDetailFragment
                // When datePickerView() returns null, data is loaded for the present moment as
                // System.currentTimeMillis() epoch milliseconds.
                val timestamp = fragment.datePickerView()?.currentTimestamp ?: System.currentTimeMillis()
                fragment.loadData(timestamp, null)
            }
            3 -> (target as PwdChannelsActivity).onBackPressed()
            4 -> (target as MainActivity).menuHandler().open()
            5 -> (target as AboutActivity).onBackPressed()
            6 -> {
                val fragment = target as DeleteAccountFragment
                // Hide the soft keyboard before showing the confirmation dialog
                val activity = fragment.activity
                if (activity != null) {
                    // With nothing focused, a newly created View supplies the token. That view is
                    // attached to no window, so its windowToken is null.
                    val windowToken = if (activity.currentFocus != null) {
                        activity.currentFocus!!.windowToken
                    } else {
                        View(activity).windowToken
                    }
                    // The as? cast yields null instead of throwing when the service is not an
                    // InputMethodManager, and the ?. call then skips hiding the keyboard.
                    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    manager?.hideSoftInputFromWindow(windowToken, 0)
                }
                val type = NDDialog.Type.HORIZONTAL_ACTION
                val title = fragment.getString(R.string.delete_account_title)
                val message = fragment.getString(R.string.delete_account_message)
                val cancelText = fragment.getString(R.string.common_cancel)
                val cancelButton = DialogButton(cancelText, AlertActionButton.ActionStyle.OUTLINED)
                val deleteText = fragment.getString(R.string.common_delete)
                val deleteButton = DialogButton(deleteText, AlertActionButton.ActionStyle.DESTRUCTIVE)
                // Only the delete button gets a click handler here, a DialogClickListener with
                // code 1 bound to the fragment. The cancel button has none set.
                deleteButton.onClick = DialogClickListener(fragment, 1)
                fragment.showDialog(-1, type, title, message, cancelButton, deleteButton)
            }
            7 -> (target as ProfileActivity).onBackPressed()
            8 -> {
                val fragment = target as ResetPasswordFragment
                // ResetPasswordCallback runs only through runIfConnected, here with that
                // function's default connectivity arguments.
                fragment.runIfConnected(action = ResetPasswordCallback(fragment))
            }
            // Here target is itself the NavDirections. The controller is looked up from the
            // clicked view, so that view must sit under a NavHost, or Navigation throws
            // IllegalStateException.
            9 -> Navigation.findNavController(view).navigate(target as NavDirections)
            10 -> (target as DealerActivity).onBackPressed()
            11 -> {
                val fragment = target as PWDBoardDetailFragment
                // With no channels, the click shows an info dialog with a single confirm button
                // whose style is null, and no navigation happens.
                if (fragment.viewModel.channels.isEmpty()) {
                    val title = fragment.getString(R.string.pwd_board_no_channels_title)
                    val message = fragment.getString(R.string.pwd_board_no_channels_message)
                    val buttonText = fragment.getString(R.string.common_confirm)
                    fragment.showDialog(
                        0,
                        NDDialog.Type.VERTICAL_ACTION,
                        title,
                        message,
                        DialogButton(buttonText, null)
                    )
                } else {
                    // removeObservers drops every observer of detailData tied to this view
                    // lifecycle owner before navigating, so later detailData updates no longer
                    // reach this fragment's view.
                    fragment.deviceViewModel.detailData.removeObservers(fragment.viewLifecycleOwner)
                    val controller = fragment.findNavController()
                    val deviceId = fragment.args.deviceId
                    // Uses the same fallback as code 2, so a missing date picker sends the current
                    // time along with the deviceId from the fragment's arguments.
                    val timestamp = fragment.datePickerView()?.currentTimestamp ?: System.currentTimeMillis()
                    controller.navigate(PwdBoardNavDirections(deviceId, timestamp))
                }
            }
            12 -> (target as DeviceSetupActivity).onBackPressed()
            13 -> {
                val fragment = target as InputPIDFragment
                // The PID is read from the input at click time, so edits made before the tap are
                // included.
                val pid = fragment.binding.pidInput.textValue()
                fragment.runIfConnected(
                    ConnectivityUtil.Type.BOTH,
                    action = AttoSetupCallback(fragment, pid, 0)
                )
            }
            14 -> {
                val fragment = target as SetupAttoCheckFragment
                // Passes showAlert = false, where codes 8 and 26 keep runIfConnected's default for
                // that argument.
                fragment.runIfConnected(showAlert = false, action = SetupCheckCallback(fragment, 0))
            }
            15 -> {
                // The variable is typed as BottomSheetView<*>, so the dismiss declared on that
                // type is called, with a_2 built from the view and code 8.
                val menuView: BottomSheetView<*> = target as AirconControlMenuView
                menuView.dismiss(a_2(menuView, 8))
            }
            // A fragment no longer attached to an activity gets a null activity, and the click
            // then does nothing.
            16 -> (target as LandRealTimeFragment).activity?.finish()
            17 -> {
                val ring = target as AirConRing
                // When onRingClick is unset the click is ignored. Otherwise the ring passes itself
                // to the handler.
                ring.onRingClick?.invoke(ring)
            }
            18 -> w.a(target as w)
            19 -> {
                val controlView = (target as j_2).h
                val player = controlView.m0
                // With no player, or when it cannot set track selection parameters, nothing
                // changes and the popup stays open.
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val parameters = controlView.m0.trackSelectionParameters
                    val currentPlayer = controlView.m0
                    val builder = parameters.buildUpon()
                    // Clearing audio overrides and re-enabling the audio track type returns audio
                    // to automatic selection, which is what the auto label written below names.
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    currentPlayer.trackSelectionParameters = builder.build()
                    val string = controlView.resources.getString(R.string.exo_track_selection_auto)
                    controlView.k.g[1] = string
                    controlView.p.dismiss()
                }
            }
            20 -> {
                val holder = target as o_2
                val adapterPosition = holder.adapterPosition
                val controlView = holder.i
                val anchor = controlView.E
                // Position 0 opens with l, position 1 opens with n, and any other position
                // dismisses p. This includes RecyclerView.NO_POSITION (-1), which adapterPosition
                // returns for a holder that is not bound.
                if (adapterPosition == 0) {
                    controlView.e(controlView.l, anchor)
                } else if (adapterPosition == 1) {
                    controlView.e(controlView.n, anchor)
                } else {
                    controlView.p.dismiss()
                }
            }
            21 -> {
                val controlView = (target as r_2).h
                val player = controlView.m0
                // Same guard as code 19: without m0 or without the command available, nothing
                // changes and the popup stays open.
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val parameters = controlView.m0.trackSelectionParameters
                    val currentPlayer = controlView.m0
                    val builder = parameters.buildUpon()
                    builder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
                    // SELECTION_FLAG_FORCED is 2, so its inverse ignores every other text
                    // selection flag, such as DEFAULT (1) and AUTOSELECT (4). Only forced text
                    // tracks can then be picked automatically. Unlike code 19, no label is written
                    // to k.g.
                    builder.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv())
                    currentPlayer.trackSelectionParameters = builder.build()
                    controlView.p.dismiss()
                }
            }
            22 -> {
                val manager = target as B_2
                // g() runs for every click. Only the two overflow button ids also start q or r,
                // and any other id gets g() alone.
                manager.g()
                if (view.id == R.id.exo_overflow_show) {
                    manager.q.start()
                } else if (view.id == R.id.exo_overflow_hide) {
                    manager.r.start()
                }
            }
            23 -> {
                val fragment = target as APModeGuideFragment
                val ssid = fragment.setupViewModel.ssid
                // A null ssid makes the click do nothing, with no message shown.
                if (ssid != null) {
                    fragment.findNavController().navigate(ApModeGuideDirections(ssid))
                }
            }
            24 -> {
                val fragment = target as APModePasswordFragment
                val ssid = fragment.args.ssid
                val password = (fragment.binding.passwordInput as TextInput).textValue()
                val viewModel: APModeViewModel = fragment.viewModel
                val data = viewModel.repository.connectToAp(ssid, password, true)
                val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
                val callback = ApModeCallback(fragment, 2)
                // Each click starts a new connectToAp call and adds a new observer, so repeated
                // taps produce several observations. These are tied to the fragment's view
                // lifecycle owner.
                data.observe(viewLifecycleOwner, ApModeObserver(0, callback))
            }
            // Any ActivityBackHandler can be the target here, not only one specific screen.
            25 -> (target as ActivityBackHandler).onBackPressed()
            26 -> {
                val fragment = target as ACSetupCheckFragment
                // The action run behind the connectivity check is a_2 built from the fragment with
                // code 20.
                fragment.runIfConnected(action = a_2(fragment, 20))
            }
            27 -> {
                val activity: ComponentActivity? = (target as ACSetupFinishFragment).activity
                // A detached fragment gives a null activity, and the click then does nothing.
                activity?.onBackPressed()
            }
            28 -> {
                val fragment = target as ACSetupGuideFragment
                // Navigating by action id throws IllegalArgumentException when the controller's
                // current destination has no such action, for example after a quick double tap has
                // already moved on.
                fragment.findNavController().navigate(R.id.action_ac_setup_guide_to_check)
            }
            else -> {
                val url = LinkPageURL.FIND_RACTOR_MAC_ADDRESS
                // The FAQ event is logged before the context check, so it is recorded even when
                // the fragment has no context and no page opens.
                url.logFAQEvent()
                val context = (target as ScanBleDeviceFragment).context
                if (context != null) {
                    context.openUrl(url.URL)
                }
            }
        }
    }

}
