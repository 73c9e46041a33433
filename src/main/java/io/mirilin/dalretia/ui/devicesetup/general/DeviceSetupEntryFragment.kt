/*
 * Builds the first setup screen's menu as a RecyclerView made in code and fills it from the
 * attribute list of the fragment-scoped AppAttrViewModel, observed for the view's lifetime. The
 * first time that list has no value, it is set at once to one menu item per NDAvailableDevice
 * constant. A background thread then asks the cloud's app setting store for the available devices
 * and hands them, wrapped as a successful result, to a callback over the view model. A failed read
 * is dropped, and the local list stays.
 */
package io.mirilin.dalretia.ui.devicesetup.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belsavel.DealerUiCallback
import app.common.ApiResult
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import app.variant.VariantResources
import customtab.CustomTabHelper
import devicetype.AddDeviceTypeAdapter
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.main.device.detail.evcharger.view.DetailHelper
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import menu.DeviceMenuItem

/** The first setup screen: the device types and apps the user can pick. */
class DeviceSetupEntryFragment : NDBaseFragment() {
    val setupViewModelLazy = activityViewModels<DeviceSetupViewModel>()
    val appAttrViewModelLazy = viewModels<AppAttrViewModel>()
    var customTabHelper: CustomTabHelper? = null
    /**
     * Made on first access, because requireContext only works once the fragment is attached.
     */
    val addDeviceTypeMenu: RecyclerView by lazy { RecyclerView(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = addDeviceTypeMenu.apply {
        layoutManager = LinearLayoutManager(requireContext())
        adapter = AddDeviceTypeAdapter(DetailHelper(this@DeviceSetupEntryFragment, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device kinds on offer fill the menu; a tap stores the kind and opens its setup.
        val attributes = appAttrViewModelLazy.value.attributes
        attributes.observe(viewLifecycleOwner, DealerUiCallback(this, 7))
        // Only a list with no value is filled, so recreating the view reuses the kept list and
        // starts no second read.
        if (attributes.value == null) {
            attributes.value = NDAvailableDevice.values().map(::DeviceMenuItem)
            // The kinds the cloud's app settings offer replace them once they are read.
            val attrs = appAttrViewModelLazy.value
            kotlin.concurrent.thread {
                runCatching { VariantResources(0).getAppSettingStore(DalretiaAccess.requireInstance().handler.appSettingService).service.getAvailableDevices() }
                    .onSuccess { DealerUiCallback(attrs, 6)(ResultWrapper(ApiResult(ApiResult.Status.SUCCESS, it.map(::DeviceMenuItem)))) }
            }
        }
    }

    /**
     * Shows a one-button dialog at once. The positive tap passes id, POSITIVE and the button's tag
     * to its onClick; with no onClick, the tap only closes the dialog.
     */
    fun showDialog(id: Int, title: String, description: String, acceptButton: DialogButton): AlertDialog =
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(description)
            .setPositiveButton(acceptButton.text) { _, _ -> acceptButton.onClick?.invoke(id, DialogActionType.POSITIVE, acceptButton.tag) }
            .show()
}
