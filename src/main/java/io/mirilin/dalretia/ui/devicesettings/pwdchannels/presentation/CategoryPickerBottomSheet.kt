/*
 * A view model holds the category sheet's state: the row it opens on, the categories it offers
 * (every ChannelCategory in declaration order unless replaced) and the callback for a pick. The
 * sheet shows each category's enum name as an option, starts on selectedIndex, and hands the view
 * model and itself to the click listener.
 */
package io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.data.ChannelCategory

class CategoryPickerViewModel : ViewModel() {
    var selectedIndex = 0
    var categories: List<ChannelCategory> = ChannelCategory.values().toList()
    var onPicked: ((ChannelCategory) -> Unit)? = null
}

class CategoryPickerBottomSheet(context: Context) : OptionPickerView<CategoryPickerViewModel>(context) {
    override fun bind(viewModel: CategoryPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.categories.map { it.name }, viewModel.selectedIndex, ActionClickListener(14, viewModel, this))
}
