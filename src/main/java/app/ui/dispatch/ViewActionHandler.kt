/*
 * Routes one callback to many screens: each instance pairs a target object with a caseIndex, and
 * invoke casts both the target and its single argument to the types that case expects, then acts.
 * Most cases are UI reactions to LiveData values or events, such as restyling chart summaries,
 * reacting to Resource status changes, showing dialogs or navigating. Some cases return a value
 * instead: a LiveData, a range check result, a string, the incoming Resource, or a list of
 * ServiceEntity rows read through a SQLite statement. Only the two constructor values are kept, so
 * caseIndex and the target's type must match, or a cast throws ClassCastException.
 */
package app.ui.dispatch

import account.StoredAccount
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.a
import androidx.room.c
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.dispatch.FragmentActionHandler
import chart.ChartData
import chartview.TimeRangeChartView
import app.variant.VariantResources
import dao.ServiceDaoImpl
import deviceevent.AlertEvent
import deviceevent.DeviceEvent
import deviceevent.ErrorEvent
import deviceevent.InfoEvent
import deviceevent.StatusEvent
import deviceevent.WarningEvent
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.data.services.ServiceDetailResource
import io.mirilin.dalretia.data.user.AccountData
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.dalretia.ui.devicesettings.general.omronenv.GeneralBleSettingFragment
import io.mirilin.dalretia.ui.devicesettings.general.taipowermeter.TPMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.MotionNtSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.Sensitivity
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.main.MainTab
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv.DarfonPvFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment
import io.mirilin.dalretia.ui.main.device.detail.fuelcell.fragment.FuelCellTodayDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.motion.fragment.MotionDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.pv.fragment.SolarPowerFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailViewModel
import io.mirilin.dalretia.ui.signin.bioauth.BioAuthPromptFragment
import io.mirilin.dalretia.ui.signin.signin.SignInViewModel
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpPwdFragment
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughFragment
import io.mirilin.dalretia.ui.splash.AppUpdateStatus
import io.mirilin.dalretia.ui.splash.SplashActivity
import io.mirilin.dalretia.ui.splash.SplashEntryFragment
import io.mirilin.dalretia.ui.splash.SplashNavigationObserver
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import io.mirilin.product.dalretia.socket.model.gdp.WiFiAccessPoint
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import links.ExternalLinkFragment
import logincallback.LogInCallbackAction
import navutil.navigateAndPopUpTo
import navutil.navigateSafely
import notifier.DeviceEventNotifier
import resource.Event
import resource.Resource
import splashentry.SplashEntryAction
import util.openUrl
import whitelist.PwdWhiteListEntry
import wificloud.WiFiCloudAction
import wifiscan.WiFiListItem
import wifiscan.WiFiScanAction

// Shared callback body for several screens; caseIndex selects which one runs against target.
public class ViewActionHandler(
    val target: Any,
    val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Restyles the SolarPowerFragment chart summary; case 27 reaches it. The input is true when
     * the summary should look empty: the footer views are then set to GONE, and the text views get
     * the Empty or Dimmed style variants. False shows the footer and applies the normal chart
     * styles. It returns Unit, so it fits invoke's Any? result.
     */
    private fun updateSolarPowerChart(input: Any?): Any {
        val hidden = input as Boolean
        val t = target as SolarPowerFragment
        // True maps to GONE and false to VISIBLE. GONE also frees the view's layout space, so the
        // footer collapses rather than leaving a blank gap.
        fun setVisibility(view: View, v: Boolean) {
            view.visibility = if (v) View.GONE else View.VISIBLE
        }
        // Each footerBinding field is cast before use, so a binding whose views have other types
        // fails here with ClassCastException.
        setVisibility(t.footerBinding.firstView as View, hidden)
        setVisibility(t.footerBinding.thirdView as TextView, hidden)
        setVisibility(t.footerBinding.secondView as ImageView, hidden)
        // Both branches style the same five text views, so the normal and empty looks stay paired.
        // The second label uses the Label style normally but the shared Dimmed style when empty,
        // the same as the value and first label.
        if (!hidden) {
            (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time)
            (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Value)
            (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
            (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
            (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit)
        } else {
            (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time_Empty)
            (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
            (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
            (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
            (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
        }
        // Unit is returned explicitly because this method stands in for a whole branch of invoke.
        return Unit
    }

    /**
     * Callers get Unit from side-effect cases and a real value from cases 3, 8, 12, 13, 24, 28 and
     * the fallback. The input may be null only where a case reads it as nullable, as in case 3's
     * String?. Every other case casts it to a non-null type, and a null there throws.
     */
    override fun invoke(input: Any?): Any? {
        // Any caseIndex from 29 upward, or below 0, falls to the final else branch.
        return when (caseIndex) {
            0 -> {
                // A settings toggle forwards its Boolean to the fragment. Case 2 does the same for
                // the meter settings screen.
                val enabled = input as Boolean
                val t = target as GeneralBleSettingFragment
                t.updateSettingState(enabled)
                Unit
            }
            1 -> {
                val hidden = input as Boolean
                // Same empty-versus-normal restyling as updateSolarPowerChart, but against the
                // battery fragment's own view fields. It styles two value/unit pairs and also
                // swaps the vertical divider between the normal and empty divider colors.
                val t = target as DarfonBatteryFragment
                fun setVisibility(view: View, v: Boolean) {
                    view.visibility = if (v) View.GONE else View.VISIBLE
                }
                // The three footer views share one flag, so they always appear or disappear
                // together.
                setVisibility(t.footerBackground, hidden)
                setVisibility(t.footerText, hidden)
                setVisibility(t.footerIcon, hidden)
                if (!hidden) {
                    t.chartSelectedTimeTextView.setTextAppearance(R.style.TextAppearance_Chart_Time)
                    t.batteryUsageSelectedValueTextView.setTextAppearance(R.style.TextAppearance_Chart_Value)
                    t.batteryUsageSelectedValueUnit.setTextAppearance(R.style.TextAppearance_Chart_Unit)
                    t.batteryPercentSelectedValueTextView.setTextAppearance(R.style.TextAppearance_Chart_Value)
                    t.batteryPercentSelectedValueUnit.setTextAppearance(R.style.TextAppearance_Chart_Unit)
                    // setBackgroundResource takes a color resource here, so the divider's color
                    // follows the same normal or empty state as the text.
                    t.vDivider.setBackgroundResource(R.color.chart_divider)
                } else {
                    t.chartSelectedTimeTextView.setTextAppearance(R.style.TextAppearance_Chart_Time_Empty)
                    t.batteryUsageSelectedValueTextView.setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    t.batteryUsageSelectedValueUnit.setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                    t.batteryPercentSelectedValueTextView.setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    t.batteryPercentSelectedValueUnit.setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                    t.vDivider.setBackgroundResource(R.color.chart_divider_empty)
                }
                Unit
            }
            2 -> {
                val enabled = input as Boolean
                val t = target as TPMeterSettingsFragment
                t.updateSettingState(enabled)
                Unit
            }
            3 -> {
                // The uuid is typed nullable, but the !! below throws NullPointerException on null
                // before any repository work starts.
                val serviceUuid = input as String?
                val t = target as ServiceDetailViewModel
                val uuid = serviceUuid!!
                // Builds a fresh ServiceDetailResource on each call and returns its LiveData, so
                // each new uuid gives the caller a new stream. The repository comes from the view
                // model's use case.
                ServiceDetailResource(t.useCase.repository, true, uuid).asLiveData()
            }
            4 -> {
                val hidden = input as Boolean
                // Same restyling as case 1 but through the generic binding fields, matching
                // updateSolarPowerChart and case 10 line for line.
                val t = target as DarfonPvFragment
                fun setVisibility(view: View, v: Boolean) {
                    view.visibility = if (v) View.GONE else View.VISIBLE
                }
                setVisibility(t.footerBinding.firstView as View, hidden)
                setVisibility(t.footerBinding.thirdView as TextView, hidden)
                setVisibility(t.footerBinding.secondView as ImageView, hidden)
                if (!hidden) {
                    (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time)
                    (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Value)
                    (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
                    (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
                    (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit)
                } else {
                    (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time_Empty)
                    (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                }
                Unit
            }
            5 -> {
                // Copies the tapped entry's item into the view model's selectedWhiteListItem.
                // Anything observing that LiveData reacts to the new selection.
                val entry = input as PwdWhiteListEntry
                val model = (target as PwdWhiteListFragment).viewModel
                model.selectedWhiteListItem.value = entry.item
                Unit
            }
            6 -> {
                val hidden = input as Boolean
                // Two-series variant of the empty-versus-normal restyling. First and second time,
                // value, label and unit texts each get T2ms or chart styles, and the divider color
                // switches too.
                val t = target as DarfonT2msFragment
                fun setVisibility(view: View, v: Boolean) {
                    view.visibility = if (v) View.GONE else View.VISIBLE
                }
                setVisibility(t.footerBinding.firstView as View, hidden)
                setVisibility(t.footerBinding.thirdView as TextView, hidden)
                setVisibility(t.footerBinding.secondView as ImageView, hidden)
                if (!hidden) {
                    t.binding.divider.setBackgroundResource(R.color.chart_divider)
                    t.binding.firstTimeText.setTextAppearance(R.style.TextAppearance_T2ms_Time)
                    t.binding.secondTimeText.setTextAppearance(R.style.TextAppearance_T2ms_Time)
                    t.binding.firstValueText.setTextAppearance(R.style.TextAppearance_Chart_Value)
                    t.binding.firstLabelText.setTextAppearance(R.style.TextAppearance_T2ms_Label)
                    // The second value has its own T2ms style when normal, but shares the plain
                    // Dimmed style with the first value when empty.
                    t.binding.secondValueText.setTextAppearance(R.style.TextAppearance_T2ms_SecondValue)
                    t.binding.secondLabelText.setTextAppearance(R.style.TextAppearance_T2ms_Label)
                    t.binding.firstUnitText.setTextAppearance(R.style.TextAppearance_Chart_Unit)
                    t.binding.secondUnitText.setTextAppearance(R.style.TextAppearance_Chart_Unit)
                } else {
                    t.binding.divider.setBackgroundResource(R.color.chart_divider_empty)
                    t.binding.firstTimeText.setTextAppearance(R.style.TextAppearance_T2ms_Time_Empty)
                    t.binding.secondTimeText.setTextAppearance(R.style.TextAppearance_T2ms_Time_Empty)
                    t.binding.firstValueText.setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    t.binding.firstLabelText.setTextAppearance(R.style.TextAppearance_T2ms_Label_Empty)
                    t.binding.secondValueText.setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    t.binding.secondLabelText.setTextAppearance(R.style.TextAppearance_T2ms_Label_Empty)
                    t.binding.firstUnitText.setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                    t.binding.secondUnitText.setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                }
                Unit
            }
            7 -> {
                // Opens the given URL through the fragment's context. requireContext throws if the
                // fragment is not attached when the link is tapped.
                val url = input as String
                val t = target as ExternalLinkFragment
                t.requireContext().openUrl(url)
                Unit
            }
            8 -> {
                // Returns a Boolean: true only when both the start and end time of chartData lie
                // inside the view's initial window. Both bounds are inclusive.
                val chartData = input as ChartData
                val t = target as TimeRangeChartView
                val start = t.initStartTime
                // The window end is initStartTime plus chartRawTimeLength times oneHour. For
                // example, a start of 1,000, a length of 6 and a oneHour of 10 give an end of
                // 1,060. A chart running from 1,010 to 1,060 passes, but one ending at 1,061 does
                // not.
                val end = t.initStartTime + (t.chartRawTimeLength * t.oneHour).toLong()
                chartData.startTime in start..end && chartData.endTime in start..end
            }
            9 -> {
                val code = (input as Event<*>).getContentIfNotHandled() as Int?
                val fragment = target as LogInCallbackFragment
                // Anything other than exactly 200 counts as failure, including a null code when
                // the event's content is missing.
                if (code == null || code != 200) {
                    // A null code is replaced by 900 so the general error config always gets an
                    // Int.
                    val errorCode = code ?: 900
                    // A 403 gets its own permission dialog, with LogInCallbackAction variant 0 on
                    // the confirm button. Every other failure goes to the general error dialog,
                    // whose positive click runs variant 1.
                    if (errorCode == 403) {
                        val title = fragment.getString(R.string.login_no_permission_title)
                        val message = fragment.getString(R.string.login_no_permission_message)
                        val buttonText = fragment.getString(R.string.common_confirm)
                        val button = DialogButton(buttonText, null)
                        // onClick is assigned after construction, so the button is created with a
                        // null handler and then gets the action bound to this fragment.
                        button.onClick = LogInCallbackAction(fragment, 0)
                        fragment.showAlertDialog(403, title = title, message = message, positiveButton = button)
                    } else {
                        val context = fragment.requireContext()
                        fragment.showGeneralError(
                            context.createGeneralErrorConfig(errorCode, onPositiveClick = LogInCallbackAction(fragment, 1))
                        )
                    }
                } else {
                    // Success moves straight on to the meter link screen. navigateSafely is used
                    // rather than plain navigate.
                    fragment.findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_logInCallback_to_meterLink))
                }
                Unit
            }
            10 -> {
                val hidden = input as Boolean
                // Same restyling as case 4, against the fuel cell fragment's binding.
                val t = target as FuelCellTodayDetailFragment
                fun setVisibility(view: View, v: Boolean) {
                    view.visibility = if (v) View.GONE else View.VISIBLE
                }
                setVisibility(t.footerBinding.firstView as View, hidden)
                setVisibility(t.footerBinding.thirdView as TextView, hidden)
                setVisibility(t.footerBinding.secondView as ImageView, hidden)
                if (!hidden) {
                    (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time)
                    (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Value)
                    (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
                    (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Label)
                    (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit)
                } else {
                    (t.binding.timeText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Time_Empty)
                    (t.binding.valueText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.labelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.secondLabelText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Dimmed)
                    (t.binding.unitText as TextView).setTextAppearance(R.style.TextAppearance_Chart_Unit_Empty)
                }
                Unit
            }
            11 -> {
                val t = target as BioAuthPromptFragment
                // Goes to the main activity and pops back to the sign-in graph, then finishes the
                // current activity. The activity is null-checked because the fragment may already
                // be detached.
                t.findNavController().navigateAndPopUpTo(R.id.mainActivity, R.id.signinNavGraph, null)
                val a = t.activity
                a?.finish()
                Unit
            }
            12 -> {
                // Formats one element for a collection's string form. An element that is the
                // collection itself prints as "(this Collection)" instead of calling its toString,
                // which would recurse without end.
                if (input === target as AbstractCollection<*>) "(this Collection)" else input.toString()
            }
            13 -> {
                // Passes the Resource through unchanged as the return value, so this case can sit
                // in a mapping chain. It only adds side effects when the status is SUCCESS.
                val h = input as Resource<*>
                if (Status.SUCCESS == h.status) {
                    val m = target as SignInViewModel
                    try {
                        val email = m.email
                        // Missing email or password throws IllegalArgumentException. The catch
                        // below logs it, so a sign-in with missing fields saves nothing but still
                        // returns the Resource.
                        if (email == null) throw IllegalArgumentException("Required value was null.")
                        if (m.password == null) throw IllegalArgumentException("Required value was null.")
                        // The stored account is replaced only when its email differs from the
                        // signed-in one. With no stored account data, the left side is null and
                        // the check is true, so a first sign-in also stores the account.
                        if (m.storedAccount.accountData?.email != email) {
                            val data = AccountData(m.email!!, m.password!!)
                            // The new StoredAccount is built with 1 as its second argument,
                            // alongside the email and password pair.
                            m.storedAccount = StoredAccount(data, 1)
                            // Turns on the biometric sign-in prompt flag, then writes the whole
                            // settings config to preferences. If settingConfig is null, both steps
                            // are skipped.
                            m.settingConfig?.showSigInWithBiometrics = true
                            m.settingConfig?.let {
                                Preference.write(m.getApplication<Application>(), it)
                            }
                        }
                        // Credentials are saved on every successful sign-in, even when the stored
                        // account email already matched.
                        CredentialRepository.saveCredentials(m.getApplication<Application>(), m.email!!, m.password!!)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        Log.e("SignIn", "Invalid email or password")
                    }
                }
                h
            }
            14 -> {
                val emailOpt = input as String
                val t = target as SignUpFragment
                // Mirrors the email field into the sign-up view model on each change. Case 15 does
                // the same for the password.
                t.viewModel.email = emailOpt
                Unit
            }
            15 -> {
                val pwdOpt = input as String
                val t = target as SignUpPwdFragment
                t.viewModel.password = pwdOpt
                Unit
            }
            16 -> {
                val h = (input as Event<*>).getContentIfNotHandled() as Resource<*>?
                when (h?.status) {
                    // A null status, meaning no new content, or LOADING leaves the loading state as
                    // it is. BaseWiFiFragment closes an ERROR's loading and shows its error.
                    Status.SUCCESS -> {
                        // The WiFiScanAction variant 0 is passed to hideLoading as the action to
                        // run when loading closes.
                        val t = target as BaseWiFiFragment
                        t.hideLoading(WiFiScanAction(t, 0))
                    }
                    else -> Unit
                }
                Unit
            }
            17 -> {
                val t = target as WalkThroughFragment
                // Moves the walkthrough pager back one page. On page 0 nothing changes; on page 3
                // it goes to page 2.
                val pager = t.binding.firstView as ViewPager2
                if (pager.currentItem > 0) {
                    (t.binding.firstView as ViewPager2).currentItem = (pager.currentItem - 1).coerceAtLeast(0)
                }
                Unit
            }
            18 -> {
                val selected = input as Sensitivity
                val t = target as MotionNtSettingFragment
                val model = t.viewModel
                // The new sensitivity goes three ways: stored in the view model, shown as the
                // switch's label text, and sent as a settings map keyed "sensitivity" with the
                // enum's name.
                model.sensitivity = selected
                t.motionSensitivitySwitch.setValue(t.getString(selected.titleResId))
                // The uuid comes from the fragment arguments. If it is missing, orEmpty sends an
                // empty string rather than skipping the send.
                t.settings.send(t.arguments?.getString("uuid").orEmpty(), mapOf("sensitivity" to selected.name))
                Unit
            }
            19 -> {
                val h = (input as Event<*>).getContentIfNotHandled() as Resource<*>?
                val state = h?.status
                // Drives the cloud Wi-Fi list from scan events. A null status, from content
                // already handled, matches none of the branches and changes nothing.
                val t = target as WiFiSettingCloudFragment
                val adapter = t.adapter

                when (state) {
                    Status.LOADING -> {
                        // Clearing the items at the start of a scan stops the old results from
                        // showing under the refresh spinner.
                        adapter.items = emptyList()
                        adapter.notifyDataSetChanged()
                        (t.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = true
                    }
                    Status.SUCCESS -> {
                        (t.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                        // SUCCESS stops the spinner. It replaces the list only when data is
                        // non-null, so a success with null data keeps the cleared, empty list.
                        val points = h!!.data as List<*>?
                        if (points != null) {
                            // Each access point becomes a WiFiListItem with 1 as its second
                            // argument. notifyDataSetChanged redraws the whole list.
                            adapter.items = points.map { WiFiListItem(it as WiFiAccessPoint, 1) }
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // The error dialog uses the Resource's code, and its positive click runs
                    // WiFiCloudAction variant 0. IllegalArgumentException from building or showing
                    // it is caught and printed.
                    Status.ERROR -> {
                        (t.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                        try {
                            val context = t.requireContext()
                            t.showGeneralError(
                                context.createGeneralErrorConfig(h!!.code, onPositiveClick = WiFiCloudAction(t, 0))
                            )
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                    }
                    else -> Unit
                }
                Unit
            }
            20 -> {
                val event = input as Event<*>
                // Unlike the other Event cases, this one reads content directly instead of
                // getContentIfNotHandled, and casts it to a non-null AppUpdateStatus.
                val appUpdateStatus = event.content as AppUpdateStatus

                when (appUpdateStatus) {
                    // Splash navigation starts only when no immediate update is required: the
                    // activity begins observing its destination, and the observer navigates.
                    // IMMEDIATE leaves the splash in place; case 21 shows the forced-update dialog
                    // for that status.
                    AppUpdateStatus.UP_TO_DATE, AppUpdateStatus.FLEXIBLE -> {
                        val t = target as SplashActivity
                        t.viewModel.destination.observe(t, SplashNavigationObserver(t))
                    }
                    AppUpdateStatus.IMMEDIATE -> Unit
                }
                Unit
            }
            21 -> {
                val status = (input as Event<*>).getContentIfNotHandled() as AppUpdateStatus?
                if (status == AppUpdateStatus.IMMEDIATE) {
                    val t = target as SplashEntryFragment
                    val title = t.getString(R.string.force_update_title)
                    val message = t.getString(R.string.force_update_message)
                    val buttonText = t.getString(R.string.force_update_button)
                    val button = DialogButton(buttonText, null)
                    button.onClick = SplashEntryAction(t, 6)
                    t.showAlertDialog(0, title = title, message = message, positiveButton = button)
                }
                Unit
            }
            22 -> {
                val l = (input as Event<*>).getContentIfNotHandled() as DeviceEvent?
                if (l != null) {
                    val t = target as DeviceEventNotifier
                    val title = l.title
                    val message = l.message
                    val context = t.context
                    val intent = Intent(context, SplashActivity::class.java)
                    // SINGLE_TOP with CLEAR_TOP reuses an existing SplashActivity at the top of
                    // the task, instead of stacking a new one, when the notification is tapped.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The deep link carries scheme "dalretia", authority "app.example", the device
                    // tab's raw value as its path, and the gateway uuid as a query parameter,
                    // which Uri.Builder encodes.
                    intent.data = Uri.Builder()
                        .scheme("dalretia")
                        .authority("app.example")
                        .appendPath(MainTab.DEVICE.raw)
                        .appendQueryParameter("gatewayUuid", l.gatewayUuid)
                        .build()

                    // The notification helper takes a list of intents; here the list holds just
                    // the single deep-link intent.
                    val intents = listOf(intent)
                    // Picks the icon by event subtype. A DeviceEvent subtype not listed here
                    // throws NoWhenBranchMatchedException before any notification is shown.
                    val iconRes = when (l) {
                        is AlertEvent -> R.drawable.ic_event_alert
                        is WarningEvent -> R.drawable.ic_event_warning
                        is InfoEvent -> R.drawable.ic_event_info
                        is ErrorEvent -> R.drawable.ic_event_error
                        is StatusEvent -> R.drawable.ic_event_status
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Every device event notification is posted to the "event_channel" channel.
                    t.notificationHelper.show(title, message, intents, "event_channel", iconRes)
                }
                Unit
            }
            23 -> {
                val time = input as Long
                val t = target as MotionDetailFragment
                // Forwards the chart's selected time to the motion detail fragment.
                t.onChartTimeSelected(time)
                Unit
            }
            24 -> {
                val t = target as ServiceDaoImpl
                val connection = input as SQLiteConnection
                // Reads at most four rows from the service table through the passed connection and
                // returns them as ServiceEntity objects, in the order SQLite yields them.
                val _stmtObject = connection.prepare("SELECT * FROM service LIMIT 4")
                try {
                    // Every listed column must exist in the result; getColumnIndexOrThrow throws
                    // otherwise, before any row is read.
                    val _cursorIndexOfUuid = getColumnIndexOrThrow(_stmtObject, "uuid")
                    val _cursorIndexOfName = getColumnIndexOrThrow(_stmtObject, "name")
                    // The entity's URL field is read from the "icon" column.
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(_stmtObject, "icon")
                    val _cursorIndexOfSummary = getColumnIndexOrThrow(_stmtObject, "summary")
                    val _cursorIndexOfStatus = getColumnIndexOrThrow(_stmtObject, "status")
                    val _cursorIndexOfActivateUrl = getColumnIndexOrThrow(_stmtObject, "activate_page_url")
                    val _cursorIndexOfActivateDescription = getColumnIndexOrThrow(_stmtObject, "activate_description")
                    val _cursorIndexOfIsRedirected = getColumnIndexOrThrow(_stmtObject, "is_redirected")
                    val _cursorIndexOfPermissions = getColumnIndexOrThrow(_stmtObject, "permissions")
                    val list = mutableListOf<ServiceEntity>()
                    while (_stmtObject.step()) {
                        val _tmpUuid: String
                        _tmpUuid = _stmtObject.getText(_cursorIndexOfUuid)
                        val _tmpName: String
                        _tmpName = _stmtObject.getText(_cursorIndexOfName)
                        val _tmpUrl: String
                        _tmpUrl = _stmtObject.getText(_cursorIndexOfUrl)
                        val _tmpSummary: String
                        _tmpSummary = _stmtObject.getText(_cursorIndexOfSummary)
                        // The status text is converted through the DAO's enabledStateFromString,
                        // so the enum's stored form is defined there.
                        val _tmpStatusText = _stmtObject.getText(_cursorIndexOfStatus)
                        val _tmpStatus: NDServiceV2.EnabledState = t.enabledStateFromString(_tmpStatusText)
                        val _tmpActivateUrl: String?
                        if (_stmtObject.isNull(_cursorIndexOfActivateUrl)) {
                            _tmpActivateUrl = null
                        } else {
                            _tmpActivateUrl = _stmtObject.getText(_cursorIndexOfActivateUrl)
                        }
                        val _tmpActivateDescription: String?
                        if (_stmtObject.isNull(_cursorIndexOfActivateDescription)) {
                            _tmpActivateDescription = null
                        } else {
                            _tmpActivateDescription = _stmtObject.getText(_cursorIndexOfActivateDescription)
                        }
                        val _tmpIsRedirected: Boolean?
                        val _tmp: Int?
                        if (_stmtObject.isNull(_cursorIndexOfIsRedirected)) {
                            _tmp = null
                        } else {
                            _tmp = _stmtObject.getLong(_cursorIndexOfIsRedirected).toInt()
                        }
                        // is_redirected is three-state: NULL stays null, 0 becomes false, and any
                        // other integer, such as 1 or 2, becomes true.
                        _tmpIsRedirected = if (_tmp == null) null else _tmp != 0
                        val _tmpPermissions: NDServicePermissions
                        val _tmp_1: String?
                        if (_stmtObject.isNull(_cursorIndexOfPermissions)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmtObject.getText(_cursorIndexOfPermissions)
                        }
                        // Permissions are parsed from JSON text, possibly null. A null result from
                        // parsing throws IllegalStateException and aborts the whole read.
                        _tmpPermissions = VariantResources.permissionsFromJson(_tmp_1) ?: throw IllegalStateException(
                            "Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions', but it was NULL.")
                        list.add(ServiceEntity(_tmpUuid, _tmpName, _tmpUrl, _tmpSummary, _tmpStatus, _tmpActivateUrl, _tmpActivateDescription, _tmpIsRedirected, _tmpPermissions))
                    }
                    list
                } finally {
                    // The statement is closed in finally, so it is released even when a column
                    // lookup or row conversion throws.
                    _stmtObject.close()
                }
            }
            25 -> {
                val enabled = input as Boolean
                val t = target as DeleteAccountFragment
                // Enables the delete button directly from the observed Boolean.
                t.button.isEnabled = enabled
                Unit
            }
            26 -> {
                val o = (input as Event<*>).getContentIfNotHandled() as Resource<*>?
                val t = target as PwdChannelListFragment
                when (o?.status) {
                    Status.LOADING -> {
                        // LOADING shows the loading state and SUCCESS closes it with no follow-up.
                        // ERROR closes it with FragmentActionHandler variant 20, which carries the
                        // failed Resource. A null status leaves the loading state as it is.
                        t.showLoading(0)
                    }
                    Status.SUCCESS -> {
                        t.hideLoading(null)
                    }
                    Status.ERROR -> {
                        t.hideLoading(FragmentActionHandler(20, t, o))
                    }
                    else -> Unit
                }
                Unit
            }
            27 -> updateSolarPowerChart(input)
            // Takes the target as a Ref.ObjectRef and the input as a List.
            28 -> AmbiguousColumnResolver.c(target as Ref.ObjectRef<*>, input as List<*>)
            else -> CoroutinesRoom.Companion.a(target as Callable<*>, input as SQLiteConnection)
        }
    }
}
