/*
 * Runs one of thirty click actions, chosen by the integer id fixed at construction, against an
 * untyped target that each branch first casts to the screen it expects. A branch typically reads
 * state from the target's view models and then does one of these: posts a result, starts a
 * repository call observed with the target's view lifecycle, navigates, queues a bottom sheet,
 * launches a dialog or goes back. The id and target have to be paired to match, because a
 * mismatched pair fails with a ClassCastException at the cast before any work is done. The only
 * shared state is what each target exposes, and the dispatcher itself holds nothing between
 * clicks.
 */
package app.clicks

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController

import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.AlertActionButton
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogCustomInputs
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.SmartMeterConfigTextInput
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.ui.devicesettings.general.smartmeter.SmartMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.UnitPicker
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationActivity
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationFragment
import io.mirilin.dalretia.ui.devicesettings.network.CubeNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.devicesettings.network.priority.NetworkPriorityFragment
import io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity
import io.mirilin.dalretia.ui.devicesettings.notification.motion.MotionNtSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.Sensitivity
import io.mirilin.dalretia.ui.devicesettings.notification.motion.SensitivityPicker
import io.mirilin.dalretia.ui.devicesettings.notification.motion.SensitivityPickerViewModel
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoPickerViewModel
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.BranListFragment
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.ModelListFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PurposeType
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist.SmaliaDeviceFragment
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackActivity
import io.mirilin.dalretia.ui.devicesetup.smartmetersetup.BrouteConfigFragment
import io.mirilin.dalretia.ui.devicesetup.twsm.SetupTWSMCheckFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.WiFiSettingBleFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.base.BaseWiFiScanViewModel
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonPOCActivity
import io.mirilin.dalretia.ui.main.device.detail.evcharger.fragment.EVChargerDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.powerreport.PowerReportActivity
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordAction
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.NewPasswordFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.VerificationCodeFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpPasswordAction
import io.mirilin.dalretia.ui.signin.signup.SignUpPwdFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpVerifyAction
import io.mirilin.dalretia.ui.signin.signup.SignUpVerifyFragment
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughFragment
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.SmartMeterAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter.NDSmartMeterAssociationConfig

import app.devicesupport.UrlLauncher

import binding.SheetContentBinding

import dialogs.DialogHelper

import directions.LocationTypeDirections

import filters.RegexInputFilter

import app.ui.dispatch.ViewActionHandler
import observer.CallbackObserver

import common.TextInputs

import navigation.NavigationHelper

import observers.AssociationObserver

import pickers.PickerCallback

import priority.PriorityResultHandler

import app.ui.support.AnnotationMapProvider

import smalia.SmaliaResultHandler

import sheet.ShowSheetAction

import wifible.BleWifiCallback

import wificloud.CloudSettingDirections
import wificloud.CloudWifiCallback

import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiListAdapter
import wifiscan.WiFiListItem

import app.common.ResultWrapper

/**
 * A [View.OnClickListener] shared by several screens.
 * [actionId] selects which screen's click action is run on [target] in [onClick].
 */
class ClickDispatcher (
    @JvmField val target: Any,
    @JvmField val actionId: Int,
) : View.OnClickListener {

    /**
     * Only branch 23 reads the clicked view. Every other branch ignores it, so those can run even
     * when the view is null.
     */
    override fun onClick(view: View?) {
        // Any id outside 0 to 28 falls through to the final else branch, which expects the target
        // to be a WiFiSettingCloudFragment.
        when (actionId) {
            // A result is posted only when a brand is selected. With no selection the click does
            // nothing, and postValue delivers the wrapped brand to observers on the main thread
            // later, not inside this call.
            0 -> (target as BranListFragment).viewModel().run {
                selectedBrand.value?.let {
                    brandSelected.postValue(ResultWrapper(it))
                }
            }
            1 -> (target as ModelListFragment).viewModel().run {
                selectedModel.value?.let {
                    // The model is stamped with the selected brand's name before it is posted, so
                    // observers get both together. If no brand is selected, the name written is
                    // null but the model is still posted.
                    it.brand = selectedBrand?.name
                    modelSelected.postValue(ResultWrapper(it))
                }
            }

            // Inside run, logFAQEvent and URL refer to the enum constant, so the FAQ event is
            // logged before the page is opened with the fragment's context.
            2 -> LinkPageURL.SMART_METER_CAL_ERROR.run {
                logFAQEvent()
                (target as SmartMeterSettingsFragment).requireContext().let { context ->
                    UrlLauncher.openUrl(
                        context,
                        URL
                    )
                }
            }

            // Branches 3, 4, 9, 10, 14, 15 and 22 just forward the click to the target activity's
            // back handling.
            3 -> (target as DarfonPOCActivity).onBackPressed()

            4 -> (target as ServiceDetailActivity).onBackPressed()

            5 -> (target as ThermoSettingsFragment).run {
                // The current scale's ordinal is used as the picker index, so the picker's rows
                // must follow the enum's declaration order. For example, a scale declared second
                // selects index 1.
                settingsViewModel().temperatureScale.also { currentValue ->
                    thermoPickerViewModel.value.apply {
                        selectedIndex = currentValue.ordinal
                    }
                }

                // This return leaves onClick entirely if the fragment has no context. The
                // preselection above has already been applied by then, but no sheet is shown.
                if (context == null) return
                val pickerViewModelLazy: Lazy<ThermoPickerViewModel> = viewModels()
                // The picker is built by reflection through its single Context constructor, so
                // UnitPicker must keep that exact constructor or this throws
                // NoSuchMethodException.
                val unitPicker: BottomSheetView<ThermoPickerViewModel> = UnitPicker::class.java.getDeclaredConstructor(
                    Context::class.java
                ).newInstance(context)

                // The pick callback is set before the sheet is queued, so a choice made as soon as
                // the sheet appears already reaches the fragment.
                pickerViewModelLazy.value.onPicked = PickerCallback(this, 1)
                // The sheet is queued on the dialog sequence rather than shown directly, and pairs
                // the picker, its view model and a show action with an annotation map for the
                // fragment.
                dialogSequenceViewModel().enqueue(
                    BottomSheetConfig(
                        SheetContentBinding(unitPicker, pickerViewModelLazy.value, ShowSheetAction(17, this, null)),
                        AnnotationMapProvider(this, 0),
                    )
                )
            }

            6 -> (target as PwdPurposeFragment).run {
                // A null purpose type falls into the empty else, so the click has no effect until
                // a purpose is chosen.
                when (scanViewModel().purposeType.value) {
                    PurposeType.Standard -> {
                        // Queued devices are loaded first. If any exist the next one is processed;
                        // otherwise the current setup device is scanned instead.
                        scanViewModel().loadDevices()
                        // A null queue counts as size 0 and leads to a scan.
                        if ((scanViewModel().deviceQueue?.size ?: 0) > 0) {
                            scanViewModel().processNext()
                        } else {
                            // Without a device id no scan starts and nothing is shown.
                            deviceSetupViewModel.value.deviceId?.let { deviceInfo ->
                                try {
                                    // The scan result is observed with the view lifecycle, so
                                    // scanObserver stops receiving once the view is destroyed. Any
                                    // exception from starting the scan is logged by its message
                                    // and swallowed.
                                    scanViewModel().scan(requireContext(), deviceInfo).observe(viewLifecycleOwner, scanObserver)
                                } catch (e: Exception) {
                                    Log.e("ScanECNFragment", e.message.toString())
                                }
                            }
                        }
                    }
                    PurposeType.Advanced -> {
                        // The advanced purpose skips scanning and moves on to the whitelist
                        // screen.
                        NavigationHelper.navigate(findNavController(), ActionOnlyNavDirections(R.id.action_pwd_purpose_to_white_list))
                    }
                    else -> {}
                }
            }

            // This follows the same queue-or-scan rule as the standard purpose in branch 6, but it
            // also navigates to the next-device screen after processNext.
            7 -> (target as PwdWhiteListFragment).run {
                scanViewModel().loadDevices()
                if ((scanViewModel().deviceQueue?.size ?: 0) > 0) {
                    scanViewModel().processNext()
                    NavigationHelper.navigate(
                        findNavController(),
                        ActionOnlyNavDirections(R.id.action_pwd_white_list_to_next_device),
                    )
                } else {
                    deviceSetupViewModel.value.deviceId?.let { deviceInfo ->
                        try {
                            scanViewModel().scan(requireContext(), deviceInfo).observe(viewLifecycleOwner, scanObserver)
                        } catch (e: Exception) {
                            Log.e("PwdWhiteListFragment", e.message.toString())
                        }
                    }
                }
            }

            8 -> (target as SmaliaDeviceFragment).run smaliaDeviceFragment@{
                smaliaDeviceViewModel.value.run smaliaDeviceViewModel@{
                    // The MAC of every IR device is collected. A null device list becomes an empty
                    // list and fetch is still called with it, and the result goes to
                    // SmaliaResultHandler through a CallbackObserver tied to the view lifecycle.
                    ratocIrDevices?.irDevices.orEmpty().map { it.mac }.let { macAddresses ->
                        fetchSmaliaDevicesUseCase.fetch(macAddresses).observe(
                            viewLifecycleOwner,
                            CallbackObserver(14, SmaliaResultHandler(this@smaliaDeviceFragment, 2))
                        )
                    }
                }
            }

            9 -> (target as PowerReportActivity).onBackPressed()

            10 -> (target as DeviceLocationActivity).onBackPressed()

            11 -> (target as DeviceLocationFragment).run {
                // Navigation happens only when the fragment arguments carry a "uuid" string, and
                // the fragment's current locationType is passed along with it.
                arguments?.getString("uuid")?.let { uuid ->
                    findNavController().navigate(
                        LocationTypeDirections(uuid, locationType)
                    )
                }
            }

            12 -> (target as EVChargerDetailFragment).run {
                // Records are reloaded for the date picker's current timestamp, or for the current
                // time when the picker view is absent.
                loadRecords(datePickerView?.currentTimestamp ?: System.currentTimeMillis(), null)
            }

            13 -> (target as CubeNetworkSettingFragment).run {
                // Until the gateway uuid is known the click does nothing; once known, it is passed
                // to the priority screen under the "uuid" key.
                gatewayNetworkViewModel.value.gatewayUuid.value?.let { uuid ->
                    findNavController().navigate(R.id.action_cube_network_to_priority, bundleOf("uuid" to uuid))
                }
            }

            14 -> (target as NetworkSettingActivity).onBackPressed()

            15 -> (target as LogInCallbackActivity).onBackPressed()

            16 -> (target as NetworkPriorityFragment).run {
                // The adapter's item order becomes the priority order. For example, items shown as
                // [B, A] send [B.key, A.key].
                val selectedUUIDs = listAdapter.items.map { it.key }
                gatewayNetworkViewModel.value.run {
                    // run returns the LiveData from updateNetworkPriority, which is then observed
                    // with PriorityResultHandler for the current view lifecycle.
                    repository.updateNetworkPriority(currentUuid(), selectedUUIDs)
                }.observe(viewLifecycleOwner, CallbackObserver(9, PriorityResultHandler(this, 1)))
            }

            17 -> (target as BrouteConfigFragment).run brouteConfigFragment@{
                deviceSetupViewModel.value.run deviceSetupViewModel@{
                    // The association config carries a fixed display name from resources, the
                    // setup device id (or an empty string when it is null), a squared skin, and
                    // the ID and password read from the two inputs. Both binding fields are cast,
                    // so their layout types must match.
                    repository.associateSmartMeter(
                        NDSmartMeterAssociationConfig(
                            getString(R.string.dashboard_device_name_smart_meter),
                            this@deviceSetupViewModel.deviceId.orEmpty(),
                            NDSmartMeterAssociationConfig.SmartMeterAssociationAttrs(
                                SmartMeterAttrs.Skin.SQUARED,
                                (binding.idInput as SmartMeterConfigTextInput).inputString,
                                TextInputs.text(binding.passwordInput as TextInput)
                            )
                        )
                    ).observe(viewLifecycleOwner, AssociationObserver(this@brouteConfigFragment, 2))
                }
            }

            18 -> (target as SetupTWSMCheckFragment).startCheck()

            // Branches 19 and 20 share ForgetPasswordAction and differ only in the id passed, 0 or
            // 1.
            19 -> (target as ForgetPasswordFragment).let { fragment ->
                DialogHelper.launch(fragment, null, ForgetPasswordAction(fragment, 0), 3)
            }

            20 -> (target as NewPasswordFragment).let { fragment ->
                DialogHelper.launch(fragment, null, ForgetPasswordAction(fragment, 1), 3)
            }

            21 -> (target as VerificationCodeFragment).run {
                // The keyboard is hidden before the entered code is stored in the shared view
                // model and the screen moves on to entering a new password.
                activity?.hideKeyboard()
                forgetPasswordViewModel.value.verificationCode = TextInputs.text(binding.codeInput)
                findNavController().navigate(R.id.action_code_to_new_password)
            }

            22 -> (target as NotificationSettingActivity).onBackPressed()

            // The clicked view must be non-null and carry a WiFiListItem tag, or the cast throws
            // before any dialog or connection starts.
            23 -> (view?.tag as WiFiListItem).let { item ->
                (target as WiFiListAdapter).itemClickCallback.run scanDialogItem@{
                    // 15 belongs to the BLE Wi-Fi setup screen, every other id to the cloud one
                    when (callbackId) {
                        15 -> (owner as WiFiSettingBleFragment).run {
                            // The chosen network is recorded before either path, so later
                            // callbacks can see which item was picked.
                            selectedItem = item
                            if (item.isOpen()) {
                                // Open networks connect immediately with an empty password and no
                                // dialog.
                                connect(item.ssid(), "")
                            } else {
                                val ssid = item.ssid()
                                // Input is limited to one or more printable ASCII characters, from
                                // space through tilde.
                                val custom = DialogCustomInputs.create(getString(R.string.wifi_list_other_error), inputFields.value, arrayOf<InputFilter>(
                                    RegexInputFilter("^[\\x20-\\x7E]+")
                                ))
                                val passwordInput = DialogButton(
                                    getString(R.string.confirm_button),
                                    AlertActionButton.ActionStyle.INPUT,
                                    null,
                                )
                                // The confirm button hands the typed password to BleWifiCallback.
                                // The dialog itself is titled with the SSID.
                                passwordInput.onClick = BleWifiCallback(this, 0)
                                NDBaseFragment.showInputDialog(this, 1001, ssid, passwordInput, custom)
                            }
                        }
                        else -> (owner as WiFiSettingCloudFragment).run {
                            // In the cloud path an open network connects directly through the
                            // repository, using the uuid from the navigation arguments and an
                            // empty password, with the result going to connectObserver.
                            selectedItem = item
                            if (item.isOpen()) {
                                val ssid = item.ssid()
                                val scanViewModel: BaseWiFiScanViewModel = cloudViewModel.value
                                val uuid = args.value.uuid
                                scanViewModel.repository.connectWifi(uuid, ssid, "").observe(viewLifecycleOwner, connectObserver)
                            } else {
                                val ssid = item.ssid()
                                val custom = DialogCustomInputs.create(getString(R.string.wifi_list_other_error), inputFields.value, arrayOf<InputFilter>(
                                    RegexInputFilter("^[\\x20-\\x7E]+")
                                ))
                                val passwordInput = DialogButton(
                                    getString(R.string.confirm_button),
                                    AlertActionButton.ActionStyle.INPUT,
                                    null,
                                )
                                // This dialog is built like the BLE one, but it confirms through
                                // CloudWifiCallback and passes a different first argument to
                                // showInputDialog.
                                passwordInput.onClick = CloudWifiCallback(this, 2)
                                NDBaseFragment.showInputDialog(this, 2131886960, ssid, passwordInput, custom)
                            }
                        }
                    }
                }
            }

            24 -> (target as SignUpFragment).run {
                findNavController().navigate(R.id.action_sign_up_to_password)
            }

            25 -> (target as SignUpPwdFragment).run {
                activity?.hideKeyboard()
                // The email is read from the text input while the screen is still showing and is
                // handed to the action launched by the dialog helper.
                val email = TextInputs.text(binding.textInput as TextInput)
                DialogHelper.launch(this, null, SignUpPasswordAction(this, email), 3)
            }

            26 -> (target as SignUpVerifyFragment).let { fragment ->
                DialogHelper.launch(fragment, null, SignUpVerifyAction(fragment), 3)
            }

            27 -> (target as WalkThroughFragment).run {
                // On Android 13 and later, notification posting needs a runtime permission. If it
                // is already granted, or a rationale should be shown, the flow proceeds without
                // asking; otherwise a request is launched. Older versions always proceed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val permission = android.Manifest.permission.POST_NOTIFICATIONS
                    when {
                        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED -> proceed()
                        shouldShowRequestPermissionRationale(permission) -> proceed()
                        else -> permissionLauncher.launch(permission)
                    }
                } else proceed()
            }

            28 -> (target as MotionNtSettingFragment).run {
                val sensitivity = motionRuleSettingViewModel.value.sensitivity
                sensitivityPickerViewModel.value.run {
                    val sensitivityValue = sensitivity.value
                    // This is a linear search for the constant whose value matches the current
                    // sensitivity. If none matches, selectedIndex keeps its previous value; for
                    // example, a match on the third constant sets index 2.
                    for (index in 0 until Sensitivity.values().size) {
                        if (Sensitivity.values()[index].value == sensitivityValue) {
                            selectedIndex = index
                            break
                        }
                    }
                }

                // As in branch 5, a detached fragment stops here after the preselection, without
                // queuing a sheet.
                if (context == null) return
                val pickerViewModelLazy: Lazy<SensitivityPickerViewModel> = viewModels()
                val sensitivityPicker: BottomSheetView<SensitivityPickerViewModel> = SensitivityPicker::class.java.getDeclaredConstructor(
                    Context::class.java
                ).newInstance(context)

                // The picked sensitivity goes to ViewActionHandler with id 18, set before the
                // sheet is queued.
                pickerViewModelLazy.value.onPicked = ViewActionHandler(this, 18)
                dialogSequenceViewModel().enqueue(
                    BottomSheetConfig(
                        SheetContentBinding(sensitivityPicker, pickerViewModelLazy.value, ShowSheetAction(17, this, null)),
                        AnnotationMapProvider(this, 0),
                    )
                )
            }

            else -> (target as WiFiSettingCloudFragment).run {
                // The fallback branch opens the other-Wi-Fi screen, passing the uuid from the
                // navigation arguments in a plain bundle.
                val controller = findNavController()
                val uuid = args.value.uuid
                // built but unused; the same argument is passed as a bundle below
                CloudSettingDirections(uuid)
                val bundle = Bundle()
                bundle.putString("uuid", uuid)
                controller.navigate(R.id.action_wifi_cloud_to_other_wifi, bundle)
            }
        }
    }

    /**
     * The keyboard is hidden using the focused view's window token, falling back to a new View's
     * token when nothing has focus. If the input method service is unavailable, the safe cast
     * skips the call.
     */
    private fun Activity.hideKeyboard() {
        val windowToken = if (currentFocus != null) {
            currentFocus!!.windowToken
        } else {
            View(this).windowToken
        }
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
    }
}
