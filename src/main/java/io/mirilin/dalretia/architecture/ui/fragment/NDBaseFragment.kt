/*
 * Every showDialog variant builds a DialogConfig and posts it to dialogQueue, whose observer from
 * onViewCreated hands each item to NDBaseDismissAction. The loading indicator is one AlertDialog
 * kept in loading: showLoading reuses it, and hideLoading dismisses it, clears the field and then
 * runs a follow-up, which dispatch and the loading timeout rely on. dialogHandler reads
 * dialogHolder at each call. showInputDialog builds its own Dialog outside the queue.
 */
package io.mirilin.dalretia.architecture.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.ui.support.NDBaseDismissAction
import app.ui.support.WebSocketConnectAction
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogBuilder
import io.mirilin.dalretia.architecture.ui.dialog.DialogCustomInputs
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogHandler
import io.mirilin.dalretia.architecture.ui.dialog.DialogHolder
import io.mirilin.dalretia.architecture.ui.dialog.DialogMessage
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import sheets.BottomSheetHolder

/**
 * The app's base screen: inflates [getLayoutResId], and shows center dialogs one at a time through
 * its dialog queue, which holds a dialog back while a bottom sheet is showing; and a loading indicator.
 */
abstract class NDBaseFragment(@LayoutRes private val contentLayoutId: Int = 0) : Fragment() {

    /**
     * The one loading dialog, or null when none is showing.
     */
    private var loading: AlertDialog? = null

    var dialogHolder: DialogHolder? = null
    var bottomSheet: BottomSheetHolder? = null
    /**
     * Posting here shows nothing by itself. While no view observes it, only the latest item is
     * kept, and that item is delivered once the observer becomes active.
     */
    val dialogQueue = MutableLiveData<DialogBuilder>()

    open fun getLayoutResId(): Int = contentLayoutId
    open fun getMenuResId(): Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The options menu is requested only when a subclass gives a menu resource.
        setHasOptionsMenu(getMenuResId() != null)
        // With layout id 0 an empty View is returned, so onViewCreated still runs and the queue
        // observer is still set up.
        return if (getLayoutResId() != 0) inflater.inflate(getLayoutResId(), container, false) else View(inflater.context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        getMenuResId()?.let { inflater.inflate(it, menu) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val route = NDBaseDismissAction(this, 0)
        // Tied to viewLifecycleOwner, so items stop arriving once the view is destroyed, and a
        // recreated view gets the latest item again.
        dialogQueue.observe(viewLifecycleOwner) { route(it) }
    }

    fun dialogHandler() = DialogHandler { dialogHolder?.dialog }

    fun showDialog(builder: DialogBuilder) {
        // setValue must be called on the main thread; LiveData throws when it is called from
        // another thread.
        dialogQueue.value = builder
    }

    /** The first button is the positive one, the second the negative one. */
    fun showDialog(id: Int, type: NDDialog.Type, title: String, message: String, vararg buttons: DialogButton) =
        showDialog(DialogConfig(id, type, title, DialogMessage(message), buttons.getOrNull(0), negativeButton = buttons.getOrNull(1)))

    /**
     * message becomes the dialog's title and description its body text; buttons are stacked unless
     * type says otherwise.
     */
    fun showNdDialog(
        code: Int, type: NDDialog.Type = NDDialog.Type.VERTICAL_ACTION, message: String, description: String,
        positive: DialogButton, negative: DialogButton? = null,
        onDialogDismissListener: ((Int, DialogActionType, String?) -> Unit)? = null,
    ) = showDialog(DialogConfig(code, type, message, DialogMessage(description), positive, negativeButton = negative, onDismissListener = onDialogDismissListener))

    /**
     * Shows a single positive button; a null message leaves out the message view, because NDDialog
     * adds that view only when it is present.
     */
    fun showAlertDialog(id: Int, title: String? = null, message: String? = null, positiveButton: DialogButton? = null) =
        showDialog(DialogConfig(id, NDDialog.Type.VERTICAL_ACTION, title, message?.let(::DialogMessage), positiveButton))

    fun showGeneralError(config: DialogConfig) = showDialog(config)

    /** A content state: 0 is loading. */
    fun setContentState(state: Int) {
        // Only state 0 acts, showing loading with id 0; any other state leaves the indicator as it
        // is.
        if (state == 0) showLoading(0)
    }

    /** Runs the action once loading ends. */
    fun dispatch(action: () -> Any?) = hideLoading(action)

    /** After [safeTimeOut] ms (0: never) a loading still showing closes and runs [onTimeout]. */
    fun showLoading(id: Int, cancelable: Boolean = false, safeTimeOut: Long = 0L, message: String? = null, onTimeout: (() -> Any?)? = null) {
        // A showing indicator is reused, so a second call neither stacks dialogs nor changes the
        // message or cancelable flag.
        val shown = loading ?: AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext()))
            .setMessage(message).setCancelable(cancelable).show()
        loading = shown
        // The timer compares identity. Example: with safeTimeOut 5000, a hideLoading at 2 s and a
        // new showLoading at 3 s make a new dialog, so at 5 s loading !== shown and the new one
        // stays.
        if (safeTimeOut > 0) Handler(Looper.getMainLooper()).postDelayed({ if (loading === shown) hideLoading(onTimeout) }, safeTimeOut)
    }

    // Closes the loading indicator, then runs the follow-up.
    fun hideLoading(action: (() -> Any?)?) {
        loading?.dismiss()
        // The field is cleared before the action runs, so an action that calls showLoading builds
        // a new indicator instead of reusing the dismissed one.
        loading = null
        action?.invoke()
    }

    /**
     * Takes message before title, the reverse of the overload below, which swaps its arguments
     * when it delegates here.
     */
    fun showErrorDialog(errorCode: Int, message: String, title: String, primaryButton: DialogButton) =
        showDialog(DialogConfig(errorCode, NDDialog.Type.VERTICAL_ACTION, title, DialogMessage(message), primaryButton))

    /** An error with one close button, which runs [listener]. */
    fun showErrorDialog(code: Int, title: String, description: String, listener: ((Int, DialogActionType, String?) -> Unit)?) =
        showErrorDialog(code, description, title, DialogButton(getString(R.string.confirm_close)).apply { onClick = listener })

    /** Shows the config, or with null closes the dialog. */
    fun setDialog(config: DialogConfig?) = if (config == null) dismissDialog() else showDialog(config)

    fun dismissDialog() {
        // setDialog(null) ends here and hands this fragment to WebSocketConnectAction.
        WebSocketConnectAction(this, 1)()
    }

    // Closes the dialog, then runs the follow-up.
    fun closeDialog(action: (() -> Any?)?) {
        // Hands this fragment and the follow-up to DialogAction and runs it.
        ui.dialog.actions.DialogAction(this, action, 10)()
    }

    /**
     * Shows its dialog directly rather than through dialogQueue, so it can appear alongside a
     * queued dialog.
     */
    companion object {
        /**
         * Asks for a text ([title] names what for): the field takes [inputs]' filters, and [button]
         * confirms once the field is valid, handing its text on as the tag.
         */
        fun showInputDialog(fragment: NDBaseFragment, id: Int, title: String, button: DialogButton, inputs: DialogCustomInputs) {
            // requireContext throws when the fragment is not attached.
            val context = fragment.requireContext()
            val dialog = android.app.Dialog(context)
            val field = io.mirilin.dalretia.architecture.ui.inputtext.TextInput(context).apply {
                this.id = io.mirilin.dalretia.R.id.view_dialog_input_text_input
                filters = inputs.filters
                // DialogCustomInputs.isValid requires every RegexInputFilter pattern to match the
                // whole text and the TextValidators among fields to report no error.
                validator = inputs::isValid
                // Revalidates after each edit; before the first edit validationState stays null.
                doAfterTextChanged { validate() }
                // Only an explicit false shows errorText, while null and true clear it; the
                // observer lives as long as the fragment's view, not the dialog.
                validationState.observe(fragment.viewLifecycleOwner) { error = if (it == false) inputs.errorText else null }
            }
            // This config only carries the id to the click listener; it is never shown through
            // NDDialog.
            val config = DialogConfig(id, NDDialog.Type.HORIZONTAL_ACTION, title, null, button)
            val confirm = android.widget.Button(context).apply {
                text = button.text
                // The lambda gets the config back, dismisses, then reports POSITIVE with the
                // field's current text as the tag in place of the button's own tag.
                setOnClickListener(app.ui.click.ActionClickListener(16, { c: DialogConfig ->
                    dialog.dismiss()
                    button.onClick?.invoke(c.id, DialogActionType.POSITIVE, field.text.toString())
                }, config))
            }
            dialog.setContentView(android.widget.LinearLayout(context).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                addView(android.widget.TextView(context).apply { text = title })
                addView(field)
                addView(confirm)
            })
            dialog.show()
        }
    }
}
