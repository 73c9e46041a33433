/*
 * Dispatches clicks for many screens through one View.OnClickListener: the integer actionId picks
 * a branch, and target and payload are cast to whatever that branch expects, so whoever builds the
 * listener must pair each id with matching objects or the cast throws ClassCastException. Picker
 * branches read the wheel position from the sheet's optionPicker, turn it into a value from the
 * target view model, hand it to that model's onPicked callback and then dismiss the sheet. Other
 * branches toggle selections in list adapters, rebuild an expandable list, gate a dialog confirm
 * on input validation, enqueue a bottom sheet, navigate, or open URLs.
 */
package app.ui.click

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.dispatch.RoomDispatchFunction
import adapter.ExpandableListAdapter
import binding.SheetContentBinding
import check.CheckHolder
import check.CheckedItem
import app.ui.support.AnnotationMapProvider
import guiding.GuidingPageDirections
import holder.CallbackHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.storage.db.data.PwdChannelInfo
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.PvLinkModeFragment
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.picker.PVModePickerBottomSheet
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.picker.PVModePickerViewModel
import io.mirilin.dalretia.ui.devicesettings.general.thermo.UnitPicker
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceSettingViewModel
import io.mirilin.dalretia.ui.devicesettings.network.CubeNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.Sensitivity
import io.mirilin.dalretia.ui.devicesettings.notification.motion.SensitivityPicker
import io.mirilin.dalretia.ui.devicesettings.notification.motion.SensitivityPickerViewModel
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.AmperePicker
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.AmperePickerViewModel
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.WattPicker
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.WattPickerViewModel
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.HumidityPicker
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.TemperaturePicker
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoPickerViewModel
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.CategoryPickerBottomSheet
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.CategoryPickerViewModel
import io.mirilin.dalretia.ui.devicesetup.ecn.CheckState
import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.picker.PickerViewModel
import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.picker.SimplePickerBottomSheet
import io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.picker.ChannelPickerView
import io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.picker.ChannelPickerViewModel
import io.mirilin.dalretia.ui.main.device.settingmenu.SettingMenuView
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import io.mirilin.dalretia.url.GuidingPageIndex
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam.NDCamUpdateConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import compat.loader.IntentLauncher
import listitem.ExpandableHeaderItem
import listitem.ListEntry
import navigation.NavigationHelper
import observer.CallbackObserver
import permission.ServicePermissionItem
import permission.ServicePermissionOption
import pvlink.PvLinkHandler
import app.device.model.ResourceEntry
import scan.ScanDeviceHost
import selection.ConnectResult
import selection.ListItemViewHolder
import selection.SelectableListAdapter
import sheet.ShowSheetAction
import app.devicesupport.UrlLauncher

/**
 * Holds no state beyond the three values fixed at construction, so the same instance can handle
 * repeated clicks on its view.
 */
class ActionClickListener(val actionId: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            // Forwards the clicked view and the service carried as payload to the fragment's view
            // model.
            0 -> (target as ServiceDetailFragment).viewModel.onServiceClick(view, payload as NDServiceV2)
            1 -> {
                (target as ServiceDetailFragment).context?.let {
                    // Runs only while the fragment is attached, since context is null otherwise;
                    // the payload string goes to IntentLauncher with both remaining arguments
                    // null.
                    IntentLauncher.launch(it, payload as String, null, null)
                }
            }
            // The clicked view must be the checkbox itself; a CompoundButton toggles before it
            // calls click listeners, so isChecked already holds the new state reported for the
            // item's key.
            2 -> {
                (target as ServicePermissionFragment).viewModel.onPermissionChecked(
                    (payload as ServicePermissionItem).key,
                    (view as AppCompatCheckBox).isChecked
                )
            }
            // Same as the previous branch, but keyed by a permission option rather than a whole
            // permission item.
            3 -> {
                (target as ServicePermissionFragment).viewModel.onPermissionChecked(
                    (payload as ServicePermissionOption).key,
                    (view as AppCompatCheckBox).isChecked
                )
            }
            4 -> {
                val picker = payload as UnitPicker
                (target as ThermoPickerViewModel).apply {
                    // Wheel position 1 selects Fahrenheit and any other position falls back to
                    // Celsius; the enum ordinal is what is passed on, and the same ordinal looks
                    // up the unit sign sent with it.
                    val index = when(picker.optionPicker.value) {
                        1 -> TemperatureScale.FAHRENHEIT.ordinal
                        else -> TemperatureScale.CELSIUS.ordinal
                    }
                    onPicked?.invoke(
                        index,
                        TemperatureScale.values()[index].sign
                    )
                }
                // The sheet is dismissed after the callback whether or not onPicked was set.
                picker.dismiss(null)
            }
            5 -> {
                val picker = payload as SimplePickerBottomSheet
                (target as PickerViewModel).apply {
                    val index = picker.optionPicker.value
                    // Positions past the end of options are ignored rather than indexed, e.g. a
                    // value of 3 with 3 options sends nothing, but the sheet still closes below.
                    if (index < options.size) {
                        onPicked?.invoke(options[index])
                    }
                }
                picker.dismiss(null)
            }
            6 -> { // toggle the linked camera device and update its config
                val adapter = target as SelectableListAdapter
                val holder = payload as ListItemViewHolder
                // Walks every row so at most one stays checked: the tapped row flips its state and
                // every other row is cleared.
                adapter.items.forEachIndexed { index, any ->
                    any as ConnectResult
                    if (index ==  holder.adapterPosition) {
                        any.checked = any.checked.not()
                        adapter.wrapper?.apply {
                            // A checked row sends its deviceId in the camera config update;
                            // unchecking sends an empty string instead.
                            val deviceId = if (any.checked)
                                any.deviceId
                            else
                                ""
                            // The wrapper's target must be the CamLinkDeviceFragment whose view
                            // model performs the update.
                            val fragment = (this.target as CamLinkDeviceFragment)
                            (fragment.viewModelLazy.value as CamLinkDeviceSettingViewModel).apply {
                                val uuid = this.gatewayUuid()
                                val did = this.deviceDid()
                                val config = NDCamUpdateConfig(
                                    did = did,
                                    attributes = NDCamUpdateConfig.UpdateAttributes(deviceId)
                                )
                                // The update result is observed with the fragment's view lifecycle
                                // owner, so the observer is removed when the view is destroyed;
                                // the toggled row is handed along to the dispatch function.
                                this.repository.updateConfig(uuid, config).observe(
                                    fragment.viewLifecycleOwner,
                                    CallbackObserver(3, RoomDispatchFunction(6, fragment, any))
                                )
                            }
                        }
                    } else {
                        any.checked = false
                    }
                }
                // Redraws the previously selected row so its cleared checkbox shows; -1 means
                // nothing was selected, and the tapped row itself is skipped here.
                if (adapter.selected != -1 && adapter.selected != holder.adapterPosition) {
                    adapter.notifyItemChanged(adapter.selected)
                }
            }
            7 -> { //expandable header onclick listener
                val header = payload as ExpandableHeaderItem
                val adapter = target as ExpandableListAdapter
                // get group header position
                var index = adapter.getCurrentList().indexOf(header)
                // get group last position
                var last = index + 1
                var next: ListEntry
                val size = adapter.getCurrentList().size
                while (last < size) {
                    next = adapter.getItem(last)
                    if (next.groupId == header.groupId) {
                        last += 1
                    } else {
                        break
                    }
                }
                // The header is flipped before the rebuild so the loop below already sees its new
                // state.
                header.expanded = header.expanded.not()
                val sourceList = adapter.sourceList
                val filteredList = adapter.filteredList
                // filteredList is rebuilt from scratch; if sourceList is null the adapter ends up
                // with an empty list.
                filteredList.clear()
                if (null != sourceList) {
                    var currentGroup: ExpandableHeaderItem? = null
                    // Headers are always kept, and each child is kept only when the nearest
                    // preceding header is expanded; e.g. [H1 expanded, a, b, H2 collapsed, c]
                    // yields [H1, a, b, H2]. Children before any header are dropped because
                    // currentGroup is still null.
                    sourceList.forEach { entry ->
                        if (entry is ExpandableHeaderItem) {
                            currentGroup = entry
                            filteredList.add(entry)
                        } else if (currentGroup?.expanded == true) {
                            filteredList.add(entry)
                        }
                    }
                }
                // The whole list is refreshed because rows may have been added or removed anywhere
                // in it.
                adapter.notifyDataSetChanged()
            }
            8 -> { // navigate to the WPS setting guide page
                val fragment = target as CubeNetworkSettingFragment
                // Only the gateway's deviceUuid is passed to the WPS guide page.
                val nfc = (payload as GatewayInfo)
                NavigationHelper.navigate(
                    fragment.findNavController(),
                    GuidingPageDirections(
                        GuidingPageIndex.WPS_SETTING,
                        nfc.deviceUuid
                    )
                )
            }
            9 -> {
                val picker = (payload as SensitivityPicker)
                (target as SensitivityPickerViewModel).apply {
                    // The wheel position is used directly as the Sensitivity ordinal, so the
                    // picker's options must be listed in enum order.
                    val sensitivity = Sensitivity.values()[picker.optionPicker.value]
                    onPicked?.invoke(sensitivity)
                }
                picker.dismiss(null)
            }
            10 -> { // ampere picker
                val picker = (payload as AmperePicker)
                val index = picker.optionPicker.value
                (target as AmperePickerViewModel).apply {
                    // The chosen index is stored on the view model before the callback runs, so
                    // code reached from onPicked already sees it.
                    selectedIndex = index
                    onPicked?.invoke(options[index])
                }
                picker.dismiss(null)
            }
            11 -> { // watt picker
                val picker = (payload as WattPicker)
                val index = picker.optionPicker.value
                (target as WattPickerViewModel).apply {
                    selectedIndex = index
                    // Mirrors the ampere branch, using the watt view model's options.
                    onPicked?.invoke(options[index])
                }
                picker.dismiss(null)
            }
            12 -> {
                val picker = payload as HumidityPicker
                (target as ThermoPickerViewModel).apply {
                    // The wheel counts from minHumidity, so with minHumidity 20 a position of 5
                    // reports 25 with the label "25%".
                    val index = picker.optionPicker.value + minHumidity
                    onPicked?.invoke(
                        index,
                        "$index%"
                    )
                }
                picker.dismiss(null)
            }
            13 -> {
                val picker = (payload as TemperaturePicker)
                (target as ThermoPickerViewModel).apply {
                    // Same offset scheme as humidity, e.g. minTemperature 10 and position 12 give
                    // 22, labelled with the current scale's sign appended.
                    val index = picker.optionPicker.value + minTemperature
                    onPicked?.invoke(
                        index,
                        "$index${scale.sign}"
                    )
                }
                picker.dismiss(null)
            }
            14 -> {
                val picker = payload as CategoryPickerBottomSheet
                (target as CategoryPickerViewModel).apply {
                    val index = picker.optionPicker.value
                    // Out-of-range positions send nothing, but the sheet is still dismissed.
                    if (index < categories.size) {
                        onPicked?.invoke(categories[index])
                    }
                }
                picker.dismiss(null)
            }
            15 -> {
                val view = payload as ChannelPickerView
                (target as ChannelPickerViewModel).apply {
                    val index = view.optionPicker.value
                    (channels[index] as PwdChannelInfo).let { channel ->
                        selectedIndex = index
                        onPicked?.invoke(channels[index])
                    }
                }
                view.dismiss(null)
            }
            16 -> { // confirm only when the dialog's text input (if any) is valid
                // The dialog's text input is looked up under the clicked button's parent, so the
                // button and the input must share that container.
                val panel = (view.parent as? ViewGroup)
                val callback = target as ((DialogConfig) -> Unit)?
                val config = payload as DialogConfig
                var findView = false
                panel?.let { v ->
                    v.findViewById<TextInput>(R.id.view_dialog_input_text_input)?.let {
                        findView = true
                        // A null validation state means validation has not run yet, so the click
                        // runs validate() and does not confirm; true confirms, and false does
                        // nothing.
                        it.validationState.value.let { value ->
                            if (null == value) {
                                it.validate()
                            } else {
                                if (value) {
                                    callback?.invoke(config)
                                }
                            }
                        }
                    }
                }
                // Dialogs without a text input confirm straight away.
                if (!findView) callback?.invoke(config)
            }
            17 -> { // setting menu view onclick listener
                // The URL string comes from payload, and the menu view's root supplies the
                // context.
                UrlLauncher.openUrl((target as SettingMenuView).root.context, payload as String)
            }
            18 -> { // generic callback holder
                (target as CallbackHolder).onItemClick?.invoke((payload as String))
            }
            19 -> { // pv link mode setting onclick listener
                val view = (payload as View?)
                // The handler is built from the fragment, the clicked view and 0, and is applied
                // to the picker view model before the sheet is queued.
                val changeModeHandler = PvLinkHandler(target as PvLinkModeFragment, view, 0)
                (target as PvLinkModeFragment).apply {
                    context?.let {
                        // viewModels is lazy; vm.value creates or fetches the fragment-scoped
                        // model that the handler and the sheet binding share.
                        val vm = viewModels<PVModePickerViewModel>()
                        // The sheet is built by reflection through its single-Context constructor
                        // and cast to a BottomSheetView for this view model.
                        val bottomSheet = PVModePickerBottomSheet::class.java.getDeclaredConstructor(Context::class.java)
                            .newInstance(context) as BottomSheetView<PVModePickerViewModel>
                        changeModeHandler.invoke(vm.value)
                        // The sheet is queued on dialogSequenceViewModel rather than shown
                        // directly; nothing is queued when the fragment has no context.
                        dialogSequenceViewModel.enqueue(BottomSheetConfig(
                            SheetContentBinding(bottomSheet, vm.value, ShowSheetAction(17, this, null)),
                            AnnotationMapProvider(this, 0)
                        ))
                    }
                }
            }
            20 -> { // pv mode picker
                val picker = payload as PVModePickerBottomSheet
                (target as PVModePickerViewModel).apply {
                    val index = picker.optionPicker.value
                    // Out-of-range positions send nothing; the sheet closes either way.
                    if (index < modes.size) {
                        onPicked?.invoke(modes[index])
                    }
                }
                picker.dismiss(null)
            }
            21 -> {
                val item = (target as CheckedItem)
                // The new value is the opposite of CHECKED: a checked item becomes unchecked, and
                // unchecked or indeterminate items become checked. The item itself is not changed
                // here; the holder's callback receives it with the new value.
                val checked = when(item.checkState) {
                    CheckState.CHECKED -> {
                        false
                    }
                    CheckState.UNCHECKED, CheckState.INDETERMINATE -> {
                        true
                    }
                }
                (payload as CheckHolder).onCheckChanged?.invoke(item, checked)
            }
            else -> { // open the link page URL
                // Any actionId not matched above lands here; the resource entry's urlIndex is an
                // ordinal into LinkPageURL, and that entry's URL is opened with the host's
                // context.
                UrlLauncher.openUrl((target as ScanDeviceHost).context, LinkPageURL.values()[(payload as ResourceEntry).urlIndex].URL)
            }
        }
    }
}
