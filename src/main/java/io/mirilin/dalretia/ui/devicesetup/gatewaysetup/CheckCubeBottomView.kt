/*
 * A bottom sheet for a setup check. bind stores the view model and fills the title, image and
 * button from its bottomSheetConfig. The button's ViewClickListener (kind 6) and onClick work on
 * this sheet, and onClick dismisses it, running the view model's check once the dismissal
 * completes.
 */
package io.mirilin.dalretia.ui.devicesetup.gatewaysetup

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.devicesetup.scan.ViewClickCallback
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.ui.devicesetup.general.GeneralCheckViewModel

/** A setup check sheet: the view model's title, image and button; the button closes the sheet and sends the check. */
class CheckCubeBottomView(context: Context) : BottomSheetView<GeneralCheckViewModel>(context), ViewClickCallback {
    override val layoutResId = R.layout.view_check_bottom_sheet
    /**
     * Set in bind, so onClick needs bind to have run first.
     */
    private lateinit var viewModel: GeneralCheckViewModel

    override fun bind(viewModel: GeneralCheckViewModel, lifecycleOwner: LifecycleOwner?) {
        this.viewModel = viewModel
        // With no config, bind returns after storing the view model and leaves the views as laid
        // out.
        val config = viewModel.bottomSheetConfig ?: return
        contentView.findViewById<TextView>(R.id.check_sheet_title).setText(config.title)
        contentView.findViewById<ImageView>(R.id.check_sheet_image).apply {
            // fullImageUrl is used as a drawable resource id, and imageDesc as a string resource.
            setImageResource(config.fullImageUrl)
            contentDescription = context.getString(config.imageDesc)
        }
        contentView.findViewById<Button>(R.id.check_sheet_button).apply {
            setText(config.button)
            setOnClickListener(ViewClickListener(this@CheckCubeBottomView, 6))
        }
    }

    override fun onClick(v: View) {
        // check is passed to dismiss as a callback rather than called before it.
        dismiss { viewModel.check() }
    }
}
