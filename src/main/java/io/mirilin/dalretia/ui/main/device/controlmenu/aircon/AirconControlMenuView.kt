package io.mirilin.dalretia.ui.main.device.controlmenu.aircon

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import listeners.ActionClickListener

/** The air conditioner that the control menu shows. */
class AirconControlMenuViewModel(val name: CharSequence?)

/** The air conditioner's control menu, a sheet at the bottom; its close button closes it. */
class AirconControlMenuView(context: Context) : BottomSheetView<AirconControlMenuViewModel>(context) {
    override val layoutResId = R.layout.view_aircon_control_menu

    override fun bind(viewModel: AirconControlMenuViewModel, lifecycleOwner: LifecycleOwner?) {
        contentView.findViewById<TextView>(R.id.aircon_menu_title).text = viewModel.name
        contentView.findViewById<View>(R.id.aircon_menu_close).setOnClickListener(ActionClickListener(this, 15))
    }

    companion object {
        /** Shows the menu of the air conditioner named [name] as a sheet at the bottom. */
        fun show(context: Context, name: CharSequence?): AirconControlMenuView {
            val sheet = AirconControlMenuView(context).apply { bind(AirconControlMenuViewModel(name), null) }
            val dialog = Dialog(context).apply {
                setContentView(sheet.contentView)
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            sheet.dismissAction = { callback -> dialog.dismiss(); (callback as (() -> Any?)?)?.invoke() }
            dialog.show()
            return sheet
        }
    }
}
