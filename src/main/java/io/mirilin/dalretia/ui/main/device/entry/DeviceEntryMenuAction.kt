/*
 * Turns one setting menu selection into one action on the device entry screen: navigating to the
 * options settings, starting a gateway sync and observing its result, showing a confirmation
 * dialog, or observing the next firmware update. Instances act as plain functions, so a caller
 * builds one per entry and invokes it on tap. Observers bind to the fragment's view lifecycle, so
 * invoke must run while that view exists.
 */
package io.mirilin.dalretia.ui.main.device.entry

import actions.DialogClickAction
import actions.FragmentObserverAction
import actions.OptionsSettingAction
import androidx.navigation.fragment.findNavController
import callbacks.SyncGatewayCallback
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.AlertActionButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.settingmenu.data.SettingMenuItem
import navigation.NavigationHelper
import observers.ApModeObserver

// Handles a tap on a setting menu entry, dispatched by the entry's position in SettingMenuItem.
class DeviceEntryMenuAction(
    val menuItem: SettingMenuItem,
    val uuid: String,
    val deviceInfo: DeviceInfo,
    val fragment: DeviceEntryFragment
) : () -> Unit {
    override fun invoke() {
        // Dispatch uses the enum's declaration order, so reordering SettingMenuItem changes which
        // branch runs; ordinals not listed fall to the empty else and do nothing.
        when (menuItem.ordinal) {
            0 -> {
                NavigationHelper.navigate(
                    fragment.findNavController(),
                    OptionsSettingAction(uuid, null, deviceInfo.deviceModel, 0)
                )
            }
            1 -> {
                // This branch syncs with deviceInfo.deviceUuid, while branch 4 uses the uuid
                // passed to the constructor.
                val deviceUuid = deviceInfo.deviceUuid
                fragment.viewModel.syncGatewayInfo(deviceUuid)
                    .observe(fragment.viewLifecycleOwner, ApModeObserver(5, SyncGatewayCallback(9, fragment, deviceUuid)))
            }
            4 -> {
                fragment.viewModel.syncGatewayInfo(uuid)
                    .observe(fragment.viewLifecycleOwner, ApModeObserver(5, FragmentObserverAction(fragment, 0)))
            }
            7 -> {
                val title = DeviceEntryDialogs.title(deviceInfo, fragment)
                val message = DeviceEntryDialogs.message(deviceInfo, fragment)
                // Only the confirm button gets a click handler; cancel just closes the dialog.
                val positiveButton = DialogButton(fragment.getString(R.string.setting_update_confirm), AlertActionButton.ActionStyle.DESTRUCTIVE).apply {
                    this.onClick = DialogClickAction(fragment, 7)
                }
                val negativeButton = DialogButton(fragment.getString(R.string.common_cancel), null)
                fragment.presentDialog(
                    1001,
                    NDDialog.Type.HORIZONTAL_ACTION,
                    title,
                    message,
                    positiveButton,
                    negativeButton
                )
            }
            8 -> {
                // Nothing is requested here; the branch only observes the use case's
                // nextFirmwareUpdate value.
                fragment.viewModel.fetchSmaliaDevicesUseCase.nextFirmwareUpdate
                    .observe(fragment.viewLifecycleOwner, ApModeObserver(5, FragmentObserverAction(fragment, 2)))
            }
            else -> {
            }
        }
    }
}
