package io.mirilin.dalretia.ui.devicesetup.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import customtab.CustomTabHelper
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The first setup screen: the device types and apps the user can pick. */
class DeviceSetupEntryFragment : NDBaseFragment() {
    val setupViewModelLazy = activityViewModels<DeviceSetupViewModel>()
    val appAttrViewModelLazy = viewModels<AppAttrViewModel>()
    var customTabHelper: CustomTabHelper? = null
    val addDeviceTypeMenu: RecyclerView by lazy { RecyclerView(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = addDeviceTypeMenu

    fun showDialog(id: Int, title: String, description: String, acceptButton: DialogButton): AlertDialog =
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(description)
            .setPositiveButton(acceptButton.text) { _, _ -> acceptButton.onClick?.invoke(id, DialogActionType.POSITIVE, acceptButton.tag) }
            .show()
}
