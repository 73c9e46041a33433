/*
 * A single callable that the fragments pass around as a callback. Its kind picks which branch
 * invoke runs, and owner and arg are cast to whatever that branch expects. Kinds 0 to 4 show error
 * dialogs for an ApiResult code, and kind 5 always throws. Kinds 6 and 10 dismiss a dialog and
 * then run an optional callback. Kinds 7, 8 and 9 replace a bottom sheet, and kind 11 and the else
 * branch replace a dialog holder.
 */
package ui.dialog.actions

import app.json.PolymorphicIntJsonAdapter
import dialogs.DialogHolderFactory
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogBuilder
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogHolder
import io.mirilin.dalretia.architecture.ui.dialog.DismissListener
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesettings.brouteId.BrouteIdFragment
import io.mirilin.dalretia.ui.devicesettings.ethernet.EthernetModeFragment
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPFragment
import io.mirilin.dalretia.ui.devicesetup.dealer.BelsaVelFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupNameFragment
import kotlin.jvm.internal.Ref
import listeners.ShowListener
import app.common.ApiResult
import sheets.BottomSheetHolder

// kind selects which action invoke() runs on owner and arg
class DialogAction : () -> Any? {

    /**
     * Builds the kind 3 action, which handles a failed result on BelsaVelFragment.
     */
    constructor(result: ApiResult, holder: BelsaVelFragment) {
        this.kind = 3
        this.arg = result
        this.owner = holder
    }

    /**
     * Builds the kind 5 action, which reports a value that the adapter has no subtype for.
     */
    constructor(adapter: PolymorphicIntJsonAdapter, value: Any?, ref: Ref.ObjectRef<*>) {
        this.kind = 5
        this.owner = adapter
        this.arg = value
    }

    /**
     * The caller must pair kind with a matching owner and arg. A mismatch fails with a
     * ClassCastException only when invoke runs.
     */
    constructor(holder: NDBaseFragment, arg: Any?, kind: Int) {
        this.kind = kind
        this.owner = holder
        this.arg = arg
    }

    @JvmField
    val arg: Any?
    @JvmField
    val owner: Any
    @JvmField
    val kind: Int

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every branch returns Unit except kind 8, which returns the BottomSheetHolder it creates.
        when (kind) {
            0 -> (owner as BrouteIdFragment).run {
                // A detached fragment has a null context, so no dialog is shown.
                context?.createGeneralErrorConfig((arg as ApiResult).code)?.let { showDialog(it) }
            }
            // Kinds 1, 2 and 4 use requireContext, which throws if the fragment is not attached.
            1 ->
                (owner as EthernetModeFragment).run {
                    showDialog(
                        requireContext().createGeneralErrorConfig((arg as ApiResult).code)
                    )
                }
            2 ->
                (owner as StaticIPFragment).run {
                    showDialog(
                        requireContext().createGeneralErrorConfig((arg as ApiResult).code)
                    )
                }
            3 -> {
                val result = arg as ApiResult
                val code = result.code
                (owner as BelsaVelFragment).run {
                    // Code 40400 gets the dealer-not-found dialog with one confirm button. Any
                    // other code falls back to the general error config.
                    if (40400 == code)
                        showErrorDialog(
                            errorCode = code,
                            message = getString(R.string.dealer_not_found_message),
                            title = getString(R.string.dealer_not_found_title),
                            primaryButton = DialogButton(getString(R.string.common_confirm), null)
                        )
                    else
                        context?.createGeneralErrorConfig(result.code)?.let { showDialog(it) }
                }
            }
            4 ->
                (owner as DeviceSetupNameFragment).run {
                    showDialog(
                        requireContext().createGeneralErrorConfig(
                            (arg as ApiResult).code,
                            NDDialog.Type.HORIZONTAL_ACTION
                        )
                    )
                }
            5 -> {
                val adapter = owner as PolymorphicIntJsonAdapter
                // This branch never returns normally. The message lists delegateOrSubtypes
                // together with the value and its class.
                throw IllegalArgumentException(
                    "Expected one of ${adapter.delegateOrSubtypes as ArrayList<*>} but found $arg, a ${arg?.javaClass}. Register this subtype."
                )
            }
            // The sheet is dismissed before arg, if it is not null, is run as a callback.
            6 -> {
                (owner as BottomSheetDialogFragment).bottomSheetDialogHandler()
                    .dismiss()
                (arg as (() -> Any?)?)?.invoke()
            }
            7 -> {
                val config = arg as BottomSheetConfig
                val fragment = owner as BottomSheetDialogFragment
                // The kind 8 action is built first so that both paths below show the sheet the
                // same way.
                val showSheet = DialogAction(fragment, config, 8)
                val current = fragment.bottomSheet
                // If a sheet is showing, the new one waits. Its dismiss listener runs a kind 9
                // action, which calls showSheet and stores the new holder.
                if (current != null && current.dialog.isShowing) {
                    fragment.bottomSheet?.let { sheet ->
                        val listener = DismissListener(DialogAction(fragment, showSheet, 9), 1)
                        val dialog = sheet.dialog
                        dialog.setOnDismissListener(listener)
                        dialog.dismiss()
                    }
                } else {
                    // This cast relies on kind 8 returning its BottomSheetHolder.
                    fragment.bottomSheet = showSheet.invoke() as BottomSheetHolder
                }
            }
            8 -> {
                val fragment = owner as BottomSheetDialogFragment
                val context = fragment.requireContext()
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val config = arg as BottomSheetConfig
                val holder = BottomSheetHolder(context, viewLifecycleOwner, config.content)
                // The holder is created and returned even when the fragment is not added, but it
                // is shown only if it is. config.onShow is run through the show listener.
                if (fragment.isAdded) {
                    val listener = ShowListener(config.onShow, 1)
                    val dialog = holder.dialog
                    dialog.setOnShowListener(listener)
                    dialog.show()
                }
                return holder
            }
            9 -> {
                // Here arg is the kind 8 action built in kind 7.
                val sheet = (arg as DialogAction).invoke() as BottomSheetHolder
                (owner as BottomSheetDialogFragment).bottomSheet = sheet
            }
            // Works like kind 6, but on an NDBaseFragment's dialogHandler.
            10 -> {
                (owner as NDBaseFragment).dialogHandler()
                    .dismiss()
                (arg as (() -> Any?)?)?.invoke()
            }
            11 -> {
                val fragment = owner as NDBaseFragment
                val context = fragment.context
                // Without a context nothing happens, and the current holder is left as it is.
                if (context != null) {
                    val factory = DialogHolderFactory(context, arg as DialogBuilder, fragment, 5)
                    val current = fragment.dialogHolder
                    if (current != null && current.dialog.isShowing) {
                        // dismiss receives a kind 12 action. That action falls to the else branch,
                        // builds the holder from the factory and stores it on the fragment.
                        fragment.dialogHolder?.dismiss(DialogAction(fragment, factory, 12))
                    } else {
                        fragment.dialogHolder = factory.invoke() as DialogHolder
                    }
                }
            }
            else -> {
                // Handles every kind not listed above, including the 12 that kind 11 passes.
                val holder = (arg as DialogHolderFactory).invoke() as DialogHolder
                (owner as NDBaseFragment).dialogHolder = holder
            }
        }
        // Unit is the result of every branch that does not return or throw earlier.
        return Unit
    }
}
