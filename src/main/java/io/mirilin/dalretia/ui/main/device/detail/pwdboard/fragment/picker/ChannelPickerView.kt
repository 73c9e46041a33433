/*
 * Shares a board's channel list between the detail screen and a bottom-sheet picker. bind hands
 * showOptions the channel names, the stored selectedIndex and a listener that holds the view model
 * and this view.
 */
package io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.picker

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView
import io.mirilin.dalretia.storage.db.data.PwdChannelInfo

/** The channels of a power distribution board. */
class ChannelPickerViewModel : ViewModel() {
    var selectedIndex = 0
    /**
     * Must hold only PwdChannelInfo items, because bind casts each one and throws on any other
     * type.
     */
    var channels: List<Any> = emptyList()
    var onPicked: ((Any) -> Unit)? = null
}

class ChannelPickerView(context: Context) : OptionPickerView<ChannelPickerViewModel>(context) {
    override fun bind(viewModel: ChannelPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.channels.map { (it as PwdChannelInfo).name }, viewModel.selectedIndex, ActionClickListener(15, viewModel, this))
}
