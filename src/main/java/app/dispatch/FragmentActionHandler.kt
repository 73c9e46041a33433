/*
 * Runs one numbered UI action chosen by an integer selector, taking two untyped arguments whose
 * roles change from branch to branch. Most branches cast one argument to a fragment and the other
 * to a Resource result, an RTC error or a plain value, then turn it into a dialog, a navigation
 * step, a login request or a BLE association on that fragment. The caller must put each argument
 * in the slot that branch casts, because a wrong type throws out of invoke. One branch builds and
 * returns walkthrough pages instead of Unit, and another routes a dialog button action to the
 * callback stored in a DialogHolder's config.
 */
package app.dispatch

import accountactions.DialogClickListener
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.findNavController
import callbacks.DeviceMenuAction
import selection.ConnectResult
import entryactions.AccountClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogHolder
import io.mirilin.dalretia.architecture.ui.dialog.DialogMessage
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.LoginRequest
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesettings.apmode.APModePasswordFragment
import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.AirConListFragment
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment
import io.mirilin.dalretia.ui.devicesettings.location.view.SetLocationFragment
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import io.mirilin.dalretia.ui.devicesetup.atto.StableConnectionFragment
import io.mirilin.dalretia.ui.devicesetup.bledevice.ScanBleDeviceFragment
import io.mirilin.dalretia.ui.devicesetup.choosedevice.ChooseDeviceViewModel
import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.ModbusParamsFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.OtherWiFiFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.account.EditProfileFragment
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.main.account.biometrics.SetBiometricFragment
import io.mirilin.dalretia.ui.main.account.dealers.DealerSettingFragment
import io.mirilin.dalretia.ui.main.account.entry.AccountEntryFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.VerificationCodeFragment
import io.mirilin.dalretia.ui.signin.signin.SignInFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpNameFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpPwdFragment
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughPageList
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughViewModel
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.BLEDeviceAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCCamUnavailableException
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCError
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCGatewayOfflineException
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCRoomFullException
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCUnavailableException
import app.ui.dispatch.ViewActionHandler
import callbacks.FragmentClickListener
import resource.Resource
import resource.EmptyLiveData
import app.device.model.DefaultNamedDevice
import signupactions.FragmentDismissListener
import walkthroughpages.WalkThroughPage

/**
 * Shorthand for the untyped Resource used by every result branch; branch 0 builds one positionally
 * from Status.ERROR, a null payload, a code and the error.
 */
private typealias ApiResult = Resource<Any?>

/**
 * Runs one deferred fragment action, selected by [funType], on [data] and [host].
 */
class FragmentActionHandler(val funType: Int, val data: Any?, val host: Any?) : DeviceMenuAction {
    // Returns Any so that branch 14 can hand back its page list; every other branch falls through
    // to the final Unit.
    override fun invoke(): Any {
        // Note. Exception occurs in the time of casting error.
        // Please take care of the caller and provided parameters.
        when(funType) {
            // RTC error handling
            0 -> {
                // Branch 0 expects the error in data and the camera detail fragment in host.
                val error = data as RTCError
                val f = host as CamDetailFragment
                // Room-full gets its own dialog with code 0 and horizontal buttons, and the three
                // unavailable or offline types share showRtcError; any other RTCError goes through
                // the generic result dialog below.
                when (error) {
                    is RTCRoomFullException -> f.showNdDialog(
                        0,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        message = f.getString(R.string.rtc_room_full_title),
                        description = f.getString(R.string.rtc_room_full_message),
                        positive = DialogButton(f.getString(R.string.confirm_close))
                    )
                    is RTCCamUnavailableException -> f.showRtcError()
                    is RTCGatewayOfflineException -> f.showRtcError()
                    is RTCUnavailableException -> f.showRtcError()
                    else -> {
                        // Wraps the error in a result so the fragment's common error-dialog
                        // builder can be reused for RTC failures.
                        val r = when (error) {
                            is CodedRtcException -> {
                                // For example, a coded exception with code 5 logs "RTC error code
                                // => 5" and the result carries code 5 into buildErrorDialog.
                                Log.w(TAG_RTC_ERROR, "RTC error code => ${error.code}")
                                ApiResult(
                                    Status.ERROR,
                                    null,
                                    error.code,
                                    error
                                )
                            }
                            else -> {
                                // Exceptions without a code are logged whole and given code -1.
                                Log.w(TAG_RTC_ERROR, "RTC error exception => $error")
                                ApiResult(
                                    Status.ERROR,
                                    null,
                                    -1,
                                    error
                                )
                            }
                        }
                        // Only the title and message of the built config are kept; its buttons are
                        // dropped.
                        val dialogConfig = f.buildErrorDialog(r)
                        val title = dialogConfig.title

                        // Replaces whatever buttons buildErrorDialog produced with a single close
                        // button.
                        val button = DialogButton(f.getString(R.string.confirm_close))
                        val errorDialog = DialogConfig(
                            message = dialogConfig.message,
                            title = title,
                            positive = button
                        )
                        f.showDialog(errorDialog)
                    }
                }
            }

            // Branch 1 expects the result in data and ModbusParamsFragment in host, which is the
            // reverse of branches 3 and 4.
            1 -> {
                (data as ApiResult).code.let {
                    val f = host as ModbusParamsFragment
                    when (it) {
                        // Code 403 shows the no-permission dialog and uses 403 as its dialog code.
                        403 -> f.showNdDialog(
                            403,
                            message = f.getString(R.string.dialog_title_no_permission),
                            description = f.getString(R.string.dialog_message_no_permission),
                            positive = DialogButton(f.getString(R.string.confirm_close))
                        )
                        else -> f.context?.let { ctx ->
                            f.showDialog(ctx.createGeneralErrorConfig(it))
                        }
                    }
                }
            }

            // Branch 2 expects a ConnectResult in data and CamLinkDeviceFragment in host.
            2 -> {
                // Show the camera link result
                val result = data as ConnectResult
                // The success flag only chooses which format string is used; the result's message
                // fills that format either way.
                val success = result.success

                val message = result.message
                (host as CamLinkDeviceFragment).run {
                    if (success) {
                        showMessage(getString(R.string.camera_link_result_format_success, message))
                    } else {
                        showMessage(getString(R.string.camera_link_result_format_failed, message))
                    }
                }
            }
            // Branch 3 expects the fragment in data and the result in host.
            3 -> {
                val error = data as CamLinkDeviceFragment
                (host as ApiResult)?.let { r ->
                    try {
                        // requireContext throws when the fragment is not attached; the catch below
                        // logs any exception from this block instead of letting it leave invoke.
                        val context = error.requireContext()
                        val generalErrorDialog = context.createGeneralErrorConfig(r.code)

                        error.showDialog(generalErrorDialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Branch 4 passes only the result code on; SetLocationFragment's handleError decides
            // what to show.
            4 -> {
                (host as ApiResult).code.let {
                    val f = data as SetLocationFragment
                    f.handleError(it)
                }
            }

            // Same as branch 3 but without a try, so a detached fragment makes requireContext
            // throw out of invoke.
            5 -> {
                val error = data as SigninEntryFragment
                (host as ApiResult)?.let { r ->
                    val context = error.requireContext()
                    val generalErrorDialog = context.createGeneralErrorConfig(r.code)
                    error.showDialog(generalErrorDialog)
                }
            }

            // Branch 6 expects the fragment in data and the email string in host.
            6 -> {
                val error = data as ForgetPasswordFragment
                val email = host as String
                // Stores the email on the fragment's viewModel before the navigation below runs.
                error.viewModel.email = email
                error.findNavController().navigate(R.id.verificationCodeFragment)
            }

            // Branch 7 expects the result in data and ForgetPasswordFragment in host, and picks
            // the dialog text from the result code.
            7 -> {
                (data as ApiResult).code.let {
                    val f = host as ForgetPasswordFragment
                    when (it) {
                        // Code 40302 uses the account-not-found strings with no button callback.
                        40302 -> {
                            val title = f.getString(R.string.forgot_password_title_not_found_account)
                            val description = f.getString(R.string.forgot_password_description_not_found_account)
                            f.showErrorDialog(it, title, description, null)
                        }
                        // Code 40314 uses the quota-reached strings, and it is the only case here
                        // that attaches a click listener, with selector 3.
                        40314 -> {
                            val title = f.getString(R.string.forgot_password_title_quota_reached)
                            val description = f.getString(R.string.forgot_password_description_quota_reached)
                            f.showErrorDialog(it, title, description, FragmentClickListener(f, 3))
                        }
                        else -> {
                            // Any other code, including codes below 40000, gets the generic
                            // unsuccessful title and a server-unavailable message formatted with
                            // the support contact constant.
                            val title = f.getString(R.string.dialog_title_unsuccess)
                            val description = String.format(f.getString(R.string.dialog_message_web_server_unavailable_err), CONTACT_EMAIL)
                            f.showErrorDialog(it, title, description, null)
                        }
                    }
                }
            }

            // Mirrors branch 7 for VerificationCodeFragment, with its own title for 40302 and
            // listener selector 5 for 40314.
            8 -> {
                (data as ApiResult).code.let {
                    val f = host as VerificationCodeFragment
                    when (it) {
                        40302 -> {
                            val title = f.getString(R.string.verification_title_not_found_account)
                            val description = f.getString(R.string.forgot_password_description_not_found_account)
                            f.showErrorDialog(it, title, description, null)
                        }
                        40314 -> {
                            val title = f.getString(R.string.forgot_password_title_quota_reached)
                            val description = f.getString(R.string.forgot_password_description_quota_reached)
                            f.showErrorDialog(it, title, description, FragmentClickListener(f, 5))
                        }
                        else -> {
                            val title = f.getString(R.string.dialog_title_unsuccess)
                            val description = String.format(f.getString(R.string.dialog_message_web_server_unavailable_err), CONTACT_EMAIL)
                            f.showErrorDialog(it, title, description, null)
                        }
                    }
                }
            }

            // Branch 9 expects SignInFragment in data and a View in host; the view is used only to
            // hide the keyboard.
            9 -> {
                val f = data as SignInFragment
                // Clears the auto-login flag before the manual sign-in attempt is set up.
                f.autoLogin = false

                val model = f.signInViewModel()
                // Only sign in when both inputs are valid
                val loginResult: LiveData<*> = if (model.isEmailValid && model.isPasswordValid) {
                    // The login LiveData is mapped through ViewActionHandler with selector 13
                    // before it reaches the fragment's observer.
                    Transformations.map(
                        LoginRequest(model.email!!, model.password!!).asLiveData(),
                        ViewActionHandler(model, 13)
                    )
                } else {
                    // With invalid input no request is made; the observer is attached to an
                    // EmptyLiveData so the same observe call serves both cases.
                    EmptyLiveData()
                }
                // Observing with viewLifecycleOwner ties the subscription to the fragment's view
                // lifecycle, so it is removed when the view is destroyed.
                loginResult.observe(f.viewLifecycleOwner, f.loginObserver)
                (host as View).run {
                    // The safe cast means a missing or unexpected service just skips hiding the
                    // keyboard.
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager
                    imm?.hideSoftInputFromWindow(windowToken, 0)
                }
            }

            // Branch 10 expects the result in data and SignUpNameFragment in host.
            10 -> {
                (data as ApiResult).code.let { code ->
                    val fragment = host as SignUpNameFragment
                    // Prefers the throwable's message and falls back to the unknown-error string
                    // when there is no throwable or it has no message.
                    val errorMessage = (data as ApiResult).throwable?.message ?: fragment.getString(R.string.dialog_message_web_server_unknown_err)
                    fragment.apply {
                        showDialog(
                            DialogConfig(
                                code = code,
                                type = NDDialog.Type.VERTICAL_ACTION,
                                title = getString(R.string.dialog_title_unsuccess),
                                message = DialogMessage(errorMessage),
                                positive = DialogButton(getString(R.string.confirm_close)),
                                negative = DialogButton(getString(R.string.confirm_cancel)).also {
                                    // Inside also, `it` is the cancel button rather than the
                                    // result code; only the cancel button gets a callback, a
                                    // dismiss listener with selector 0.
                                    it.callback = FragmentDismissListener(fragment, 0)
                                }
                            )
                        )
                    }
                }
            }

            // Branch 11 expects the result in data and SignUpPwdFragment in host.
            11 -> {
                (data as ApiResult).let { r ->
                    val fragment = host as SignUpPwdFragment

                    when (r.code) {
                        // Code 40305 shows the duplicate-email dialog with fixed strings and
                        // ignores the throwable.
                        40305 -> {
                            fragment.showDialog(
                                DialogConfig(
                                    title = fragment.getString(R.string.email_address_duplicate_title),
                                    message = DialogMessage(fragment.getString(R.string.email_address_duplicate)),
                                    positive = DialogButton(fragment.getString(R.string.confirm_close))
                                )
                            )
                        }

                        else -> {
                            // Other codes use the throwable's message when present, otherwise the
                            // server-unavailable text formatted with the support contact constant.
                            val message = r.throwable?.message ?: String.format(
                                fragment.getString(R.string.dialog_message_web_server_unavailable_err),
                                CONTACT_EMAIL
                            )
                            fragment.showDialog(
                                DialogConfig(
                                    title = fragment.getString(R.string.dialog_title_unsuccess),
                                    message = DialogMessage(message),
                                    positive = DialogButton(fragment.getString(R.string.confirm_close))
                                )
                            )
                        }
                    }
                }
            }
            // Branch 12 expects BaseWiFiFragment in data and a ready-made Triple in host.
            12 -> {
                // Generic types are erased, so this cast checks only that host is a Triple; wrong
                // element types fail later, where each element is used.
                val errorMessage = host as Triple<Int, String, String>
                val f = data as BaseWiFiFragment
                // The Triple's first element becomes the dialog code, the second the message and
                // the third the description.
                f.showNdDialog(
                    errorMessage.first,
                    message = errorMessage.second,
                    description = errorMessage.third,
                    positive = DialogButton(f.getString(R.string.confirm_close))
                )
            }
            // Branch 13 expects BaseWiFiFragment in data and the result in host.
            13 -> {
                val error = data as BaseWiFiFragment

                // Only IllegalArgumentException is caught here; a failed cast or the exception
                // requireContext throws on a detached fragment still leaves invoke.
                try {
                    val r = host as ApiResult
                    val context = error.requireContext()
                    val generalErrorDialog = context.createGeneralErrorConfig(r.code)
                    error.showDialog(generalErrorDialog)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }

            // Branch 14 expects an Application in data and a WalkThroughViewModel in host, and
            // returns the filled page list.
            14 -> {
                val context = (data as Application).applicationContext
                // The list is built with the application context, but the page strings are read
                // from the view model's context; this return leaves invoke early.
                return WalkThroughPageList(context).also { list ->
                    (host as WalkThroughViewModel).context.let { context ->
                        list.pages.add(
                            WalkThroughPage(
                                headline = context.getString(R.string.first_page_headline),
                                context.getString(R.string.first_page_description),
                                context.getString(R.string.first_page_description_accessibility)
                            )
                        )
                        // Pages are added in display order: first, second, then third.
                        list.pages.add(
                            WalkThroughPage(
                                headline = context.getString(R.string.second_page_headline),
                                context.getString(R.string.second_page_description),
                                context.getString(R.string.second_page_description_accessibility)
                            )
                        )
                        // Only the third page's description is a format, filled with the app name.
                        list.pages.add(
                            WalkThroughPage(
                                headline = context.getString(R.string.third_page_headline),
                                String.format(context.getString(R.string.third_page_description_format), context.getString(R.string.app_name)),
                                context.getString(R.string.third_page_description_accessibility)
                            )
                        )
                    }
                }
            }

            // Branch 15 expects the result in data and OtherWiFiFragment in host.
            15 -> {
                val error = data as ApiResult
                val f = host as OtherWiFiFragment
                when (error.code) {
                    // Code 403 is handed to onUnauthorized; any other code shows a fixed failure
                    // dialog whose code is the title's string resource id, not the result code.
                    403 -> f.onUnauthorized()
                    else -> f.showDialog(
                        DialogConfig(
                            type = NDDialog.Type.VERTICAL_ACTION,
                            title = f.getString(R.string.first_sign_in_dialog_failed_title),
                            message = DialogMessage(f.getString(R.string.first_sign_in_dialog_failed_message)),
                            positive = DialogButton(f.getString(R.string.btn_str_ok)),
                            code = R.string.first_sign_in_dialog_failed_title
                        )
                    )
                }
            }

            // Same handling as branch 15 for WiFiSettingCloudFragment.
            16 -> {
                val error = data as ApiResult
                val f = host as WiFiSettingCloudFragment
                when (error.code) {
                    403 -> f.onUnauthorized()
                    else -> f.showDialog(
                        DialogConfig(
                            type = NDDialog.Type.VERTICAL_ACTION,
                            title = f.getString(R.string.first_sign_in_dialog_failed_title),
                            message = DialogMessage(f.getString(R.string.first_sign_in_dialog_failed_message)),
                            positive = DialogButton(f.getString(R.string.btn_str_ok)),
                            code = R.string.first_sign_in_dialog_failed_title
                        )
                    )
                }
            }
            // Branch 17 expects DeleteAccountFragment in data and the result in host.
            17 -> {
                val error = host as ApiResult
                val f = data as DeleteAccountFragment
                when (error.code) {
                    // Code 40301 shows a two-button dialog; the title string goes in as the dialog
                    // message and the message string as its description.
                    40301 -> {
                        val title = f.getString(R.string.profile_reset_update_password_fail_title)
                        val message = f.getString(R.string.disconnect_dialog_message)
                        val positive = DialogButton(f.getString(R.string.confirm_close)).also {
                            // The close button reports selector 2 and the alternate-action button
                            // selector 0 to the same DialogClickListener type, which lets the
                            // fragment tell the two clicks apart.
                            it.callback = DialogClickListener(f, 2)
                        }
                        val negative = DialogButton(f.getString(R.string.delete_account_alternate_action)).also {
                            it.callback = DialogClickListener(f, 0)
                        }
                        f.showNdDialog(error.code, message = title, description = message,
                            positive = positive, negative = negative)
                    }
                    else -> {
                        // Other codes use the general error config, and requireContext throws if
                        // the fragment is detached.
                        val context = f.requireContext()
                        f.showDialog(context.createGeneralErrorConfig(error.code))
                    }
                }
            }
            // Branch 18 expects the result in host and EditProfileFragment in data, and catches
            // only IllegalArgumentException, as branch 13 does.
            18 -> {
                (host as ApiResult).let { r ->
                    val error = data as EditProfileFragment

                    try {
                        val context = error.requireContext()
                        val generalErrorDialog = context.createGeneralErrorConfig(r.code)
                        error.showDialog(generalErrorDialog)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
            // Branch 19 expects the result in data and ResetPasswordFragment in host.
            19 -> {
                (data as ApiResult).code.let {
                    val f = host as ResetPasswordFragment
                    when (it) {
                        // Codes 299 and others get different titles but the same message, both
                        // shown through the fragment's static showMessageDialog.
                        299 -> {
                            val title = f.getString(R.string.profile_reset_update_password_fail_title)
                            val message = f.getString(R.string.disconnect_dialog_message)
                            ResetPasswordFragment.showMessageDialog(f, title, message)
                        }
                        else -> {
                            val title = f.getString(R.string.dialog_title_unsuccess)
                            val message = f.getString(R.string.disconnect_dialog_message)
                            ResetPasswordFragment.showMessageDialog(f, title, message)
                        }
                    }
                }
            }
            // Branch 20 expects the result in host and PwdChannelListFragment in data; inside run,
            // requireContext and showDialog refer to that fragment.
            20 -> {
                val error = host as ApiResult
                (data as PwdChannelListFragment).run {
                    try {
                        val context = requireContext()
                        val generalErrorDialog = context.createGeneralErrorConfig(error.code)
                        showDialog(generalErrorDialog)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
            // Branch 21 shows the general error for SetBiometricFragment and then logs a warning
            // under that fragment's tag; it has no try, so a detached fragment throws.
            21 -> {
                val error = host as ApiResult
                (data as SetBiometricFragment).run {
                    val context = requireContext()
                    val generalErrorDialog = context.createGeneralErrorConfig(error.code)
                    showDialog(generalErrorDialog)
                    Log.w(SetBiometricFragment.TAG, "logout fail, UserAgent doesn't have account into to get id.")
                }
            }
            // Branch 22 expects the result in data and DealerSettingFragment in host.
            22 -> {
                (data as ApiResult).let { r ->
                    val error = host as DealerSettingFragment
                    when (r.code) {
                        // Code 40400 shows the dealer-not-found dialog with 40400 as its dialog
                        // code.
                        40400 -> {
                            val title = error.getString(R.string.dialog_title_unsuccess_err)
                            val desc = error.getString(R.string.err_content_dealer_no_found)
                            val confirm = error.getString(R.string.confirm_close)
                            error.showNdDialog(40400, message = title, description = desc,
                                positive = DialogButton(confirm))
                        }
                        else -> {
                            // Other codes show nothing when the fragment has no context or when
                            // the error config comes back null.
                            val context = error.context
                            context?.let {
                                it.createGeneralErrorConfig(r.code)?.let { errorDialog -> error.showDialog(errorDialog) }
                            }
                        }
                    }
                }
            }
            // Branch 23 uses a safe cast, so data that is not a result gives a null code and falls
            // to the else branch.
            23 -> {
                val r = data as? ApiResult
                val code = r?.code

                val error = host as AccountEntryFragment
                when (code) {
                    // Unauthorized
                    401 -> {
                        // Code 401 shows a notice whose description is formatted with the app
                        // name; the close button reports selector 0 and dismissing the dialog
                        // reports selector 1 to AccountClickListener.
                        error.run {
                            val title = getString(R.string.notice)
                            val desc = getString(R.string.r_u_loout_form_other_device,
                                getString(R.string.app_name))
                            val confirm = getString(R.string.confirm_close)

                            showNdDialog(
                                401,
                                message = title,
                                description = desc,
                                positive = DialogButton(confirm).apply {
                                    callback = AccountClickListener(error, 0)
                                },
                                onDialogDismissListener = AccountClickListener(error, 1))
                        }
                    }
                    else -> {
                        // Other codes show the general error config, with the positive button
                        // reporting selector 2.
                        val context = error.requireContext()
                        val generalErrorDialog = context.createGeneralErrorConfig(
                            r!!.code,
                            onPositiveClick = AccountClickListener(error, 2))
                        error.showDialog(generalErrorDialog)
                        Log.w("AccountEntry", "logout fail, UserAgent doesn't have account into to get id.")
                    }
                }
            }

            // Branch 24 expects StableConnectionFragment in data and the result in host, and asks
            // for horizontal buttons.
            24 -> {
                val error = data as StableConnectionFragment
                error.run {
                    // Inside run, a bare `host` would resolve to the fragment's own host property,
                    // so the handler's host is reached through this@FragmentActionHandler.
                    showDialog(
                        requireContext().createGeneralErrorConfig(
                            (this@FragmentActionHandler.host as ApiResult).code,
                            NDDialog.Type.HORIZONTAL_ACTION
                        )
                    )
                }
            }
            // Branch 25 expects ChooseDeviceViewModel in data and ScanBleDeviceFragment in host,
            // and starts a BLE association for the scanned device.
            25 -> {
                val scanResultRef = data as ChooseDeviceViewModel
                val selectedScanResult = scanResultRef.scanResult as DefaultNamedDevice
                val f = host as ScanBleDeviceFragment
                // The selection is stored before the try, so it remains set even when the
                // association below fails.
                f.chooseDeviceViewModel().selectedDevice = selectedScanResult
                try {
                    val gatewayUUID = f.deviceSetupViewModel().gatewayUuid
                    // require throws IllegalArgumentException when the gateway uuid is null or
                    // empty, and its lambda, which writes the error log, runs only in that case;
                    // the catch below then logs the exception message as well.
                    require(!gatewayUUID.isNullOrEmpty()) {
                        Log.e("ScanBleDeviceFragment", "associateDevice error: Gateway uuid is unassigned!")
                    }
                    val deviceSetupViewModel = f.deviceSetupViewModel()
                    // Casts the device's mac address and model to their concrete types; a failed
                    // cast is caught below and only logged.
                    val macAddress = selectedScanResult.macAddress as String
                    val deviceModel = selectedScanResult.deviceModel as NDDeviceModel

                    // THERMO, MOTION and BEEP get localized names; every other model keeps the
                    // device's default name, and a null default name makes the !! below throw into
                    // the catch.
                    val deviceName = when (deviceModel) {
                        NDDeviceModel.THERMO -> f.getString(R.string.device_temperature_and_humidity)
                        NDDeviceModel.MOTION -> f.getString(R.string.device_motion_sensor)
                        NDDeviceModel.BEEP -> f.getString(R.string.device_beep)
                        else -> selectedScanResult.defaultName
                    }
                    // Associate the BLE device with the gateway
                    val config = NDBleAssociationConfig(
                        deviceName!!,
                        gatewayUUID,
                        deviceModel,
                        BLEDeviceAttrs(macAddress)
                    )
                    // The association result is observed with the fragment's associateObserver for
                    // as long as its view lifecycle lasts.
                    deviceSetupViewModel.deviceRepository.associateBleDevice(config)
                        .observe(f.viewLifecycleOwner, f.associateObserver)
                } catch (e: Exception) {
                    Log.e("ScanBleDeviceFragment", e.message.toString())
                }
            }
            // Branch 26 records the device's mac address on ScanBleDeviceFragment and then
            // refreshes the list, so the refresh already sees the new entry.
            26 -> {
                val f = data as ScanBleDeviceFragment
                f.macAddresses.add((host as DefaultNamedDevice).macAddress as String)
                f.refreshList()
            }
            27 -> { // Forward the dialog action to the matching callback
                val type = data as DialogActionType
                val dialogHolder = host as DialogHolder
                // Each action type calls only its matching callback with the config's code, the
                // type and the holder's payload; a null button or null callback makes it a no-op.
                when (type) {
                    DialogActionType.POSITIVE -> {
                        dialogHolder.config.positive?.callback?.invoke(dialogHolder.config.code, type, dialogHolder.payload)
                    }
                    DialogActionType.NEGATIVE -> {
                        dialogHolder.config.negative?.callback?.invoke(dialogHolder.config.code, type, dialogHolder.payload)
                    }
                    DialogActionType.CANCEL -> {
                        dialogHolder.config.cancelCallback?.invoke(dialogHolder.config.code, type, dialogHolder.payload)
                    }
                    DialogActionType.DISMISS -> {
                        dialogHolder.config.dismissCallback?.invoke(dialogHolder.config.code, type, dialogHolder.payload)
                    }
                    // SECONDARY is accepted but has no callback to run.
                    DialogActionType.SECONDARY -> Unit
                }
            }
            // Branch 28 passes only the result code to APModePasswordFragment.handleError.
            28 -> {
                (host as ApiResult).code.let {
                    (data as APModePasswordFragment).handleError(it)
                }
            }
            else -> {
                (host as ApiResult).code.let {
                    (data as AirConListFragment).handleError(it)
                }
            }
        }
        // Reached by every branch except 14, which returned its page list above.
        return Unit
    }

    companion object {
        /**
         * Log tag used only by the RTC error branch.
         */
        private const val TAG_RTC_ERROR = "WebRTC"
        /**
         * Contact value inserted into the server-unavailable messages of branches 7, 8 and 11.
         */
        private const val CONTACT_EMAIL = "support@company.example"
    }
}
