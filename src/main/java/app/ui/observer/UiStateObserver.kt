/*
 * Routes each value emitted to a single Observer to one screen or service, chosen by the integer
 * `kind`; each branch casts `owner` and the value to the types it expects and keeps no state of
 * its own between calls. Chart branches sum the point list into a total label, install selection
 * and empty-data callbacks on the chart view, then pass the points with a start time built from
 * the first point. Result branches unwrap a `ResultWrapper` into a `Resource` and map LOADING,
 * SUCCESS and ERROR onto `showLoading`/`hideLoading` with an action object. The socket branch
 * flushes the send queue on connect and schedules a retry on disconnect.
 */
package app.ui.observer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import setup.SetupCheckCallback
import app.batterychart.LineChartView
import app.batterydata.BatteryPercentPoint
import app.calendar.applyTime
import app.chart.ChartPoint
import app.chart.TwoWayChart
import app.chartmath.chartValue
import app.date.formatDate
import app.deleteaccount.DeleteAccountAction
import app.dispatch.ChartCallbackListener
import app.dispatch.FragmentActionHandler
import app.dispatch.RetryRunnable
import app.ui.dispatch.ViewActionHandler
import app.format.formatValue
import app.fuelchart.FuelChartView
import navigation.NavigationHelper.safeNavigate
import app.pwdpurpose.PwdPurposeAction
import app.pwdpurpose.PwdPurposeResultAction
import app.reportchart.ReportChartView
import app.reportitems.updatePercentages
import app.ui.lambda.SwitchSupplier
import app.selection.FragmentClickListener
import app.signin.SignInResultAction
import app.solarchart.SolarChartView
import app.weeklyreport.PowerItem
import wificloud.WiFiCloudAction
import app.wificloud.WifiCloudRunnable
import app.common.ResultWrapper
import resource.Resource
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.FilledButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.component.chart.BatteryReportBarChartWrapper
import io.mirilin.dalretia.ui.component.chart.ChartDataAble
import io.mirilin.dalretia.ui.component.chart.FuelCellBarChartWrapper
import io.mirilin.dalretia.ui.component.chart.PowerConsumptionChartWrapper
import io.mirilin.dalretia.ui.component.chart.SolarPowerBarChartWrapper
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.general.GeneralSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.cam.CamSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.hvsm.HVSMSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smalia.SmaliaControllerSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smalia.SmaliaDeviceSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smartmeter.SmartMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.t2msm.T2MSMSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.network.AttoNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesettings.network.EdgeNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesetup.atto.SetupAttoCheckFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.main.MainActivityViewModel
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.main.account.biometrics.SetBiometricFragment
import io.mirilin.dalretia.ui.main.device.detail.BaseDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv.DarfonPvFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment
import io.mirilin.dalretia.ui.main.device.detail.fuelcell.fragment.FuelCellTodayDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.pv.fragment.SolarPowerFragment
import io.mirilin.dalretia.ui.main.device.entry.DeviceEntryFragment
import io.mirilin.dalretia.ui.powerreport.fragment.BatteryDailyPowerReportFragment
import io.mirilin.dalretia.ui.powerreport.fragment.WeeklyPowerReportFragment
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.signin.SignInFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.product.dalretia.NDDalretiaLongConnectionHandler
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.socket.impl.websocket.services.WebSocketService
import java.util.Calendar
import kotlin.math.abs

/**
 * `owner` and `kind` must be created as a matching pair: every branch casts `owner` and the value
 * without checking, so a mismatch throws `ClassCastException` on the first emission. Any `kind`
 * not listed, such as 29 or a negative number, falls into the final branch, which expects an
 * `HVSMSettingsFragment` owner and a `Boolean` value.
 */
class UiStateObserver(
    val owner: Any,
    val kind: Int,
) : Observer<Any?> {

    /**
     * The generic casts below (`List<ChartPoint>`, `Pair<...>`) check only the outer type at
     * runtime. An element of the wrong type therefore fails later, where it is used, not at the
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {

            /* ---------- socket connection status --------------------- */
            0 -> {
                // A nullable cast, so a null emission passes and falls to the `else -> Unit`
                // branch without touching the service.
                val status = value as NDDalretiaLongConnectionHandler.ConnectionStatus?
                val web = owner as WebSocketService
                when (status) {
                    NDDalretiaLongConnectionHandler.ConnectionStatus.CONNECTED -> {
                        // send every task queued while the socket was down
                        while (web.queue.size > 0) {
                            // `poll` removes the head before `send` runs. If `listener` is null,
                            // each polled task is dropped, yet the loop still ends because the
                            // queue keeps shrinking.
                            web.queue.poll()?.also { web.listener?.send(it) }
                        }
                    }

                    NDDalretiaLongConnectionHandler.ConnectionStatus.DISCONNECTED -> {
                        // Clearing every pending callback first means repeated DISCONNECTED
                        // emissions leave only one pending retry rather than stacking them. It
                        // also removes anything else posted to this handler.
                        web.handler.removeCallbacksAndMessages(null)
                        // The retry runs once, 1 000 ms after the latest DISCONNECTED. Later
                        // emissions are what schedule further attempts.
                        web.handler.postDelayed(
                            RetryRunnable(
                                web,
                                1,
                            ),
                            1_000L
                        )
                    }

                    else -> Unit
                }
            }

            /* ---------- settings fragments observing a boolean state ---- */
            1 -> (owner as SmaliaControllerSettingsFragment).applyState(value as Boolean)
            // The settings kinds (1–4, 6, 26, 28 and the fallback) cast the value to a non-null
            // `Boolean`, so a null emission throws instead of being ignored.
            2 -> (owner as SmaliaDeviceSettingsFragment).applyState(value as Boolean)
            3 -> (owner as SmartMeterSettingsFragment).applyState(value as Boolean)
            4 -> (owner as T2MSMSettingsFragment).applyState(value as Boolean)
            6 -> (owner as ThermoSettingsFragment).applyState(value as Boolean)
            26 -> (owner as GeneralSettingsFragment).applyState(value as Boolean)
            28 -> (owner as CamSettingsFragment).applyState(value as Boolean)

            /* ---------- battery detail ------------------------------- */
            5 -> {
                // Each point is later cast to `ChartDataAble` for `setRawData`. A point that does
                // not implement it fails there.
                val list = value as List<BatteryPercentPoint>
                val f = owner as DarfonBatteryFragment
                (f.lineChartWrapper.getChartView() as LineChartView?)
                    ?.setSelectionCallback(FragmentClickListener(f, 0))

                // Only the first point sets the chart unit and decides whether the selected-value
                // views are shown. An empty list leaves both untouched and still clears the chart
                // through an empty `setRawData`.
                val first = list.firstOrNull()
                if (first != null) {
                    (f.lineChartWrapper.getChartView() as LineChartView?)?.setSelectedUnit(first.unit)
                    // When `percent` is null, `setSelectedVisible(false)` runs, but the three
                    // views below are only ever made visible here and are never hidden by this
                    // branch.
                    val haveSelected = first.percent != null
                    f.setSelectedVisible(haveSelected)
                    if (haveSelected) {
                        f.batteryPercentSelectedValueTextView.visibility = View.VISIBLE
                        f.batteryPercentSelectedValueUnit.visibility = View.VISIBLE
                        f.vDivider.visibility = View.VISIBLE
                    }
                }
                (f.lineChartWrapper.getChartView() as LineChartView?)?.setRawData(
                    list.map { it as ChartDataAble })
            }

            /* ---------- PV detail ------------------------------------ */
            7 -> {
                val b = value as List<ChartPoint>
                val f = owner as DarfonPvFragment

                // An empty list leaves the previous total text in place rather than showing zero.
                if (b.isNotEmpty()) {
                    // The fold adds each point's `chartValue`. For example, values 1.5 and 2.0
                    // produce 3.5, which is then formatted.
                    val out = b.fold(0.0) { acc, p -> chartValue(p) + acc }
                    (f.binding.totalText as TextView).text = formatValue(out)
                }

                ((f.binding.chartWrapper as SolarPowerBarChartWrapper).getChartView() as SolarChartView?)
                    ?.setTwoWaySelectionCallback(ChartCallbackListener(f, 2))

                (f.binding.chartWrapper as SolarPowerBarChartWrapper).setEmptyDataCallback(ViewActionHandler(f, 4))

                ((f.binding.chartWrapper as SolarPowerBarChartWrapper).getChartView() as SolarChartView?)?.also { chart ->
                    val cal = Calendar.getInstance()
                    // The calendar starts at the current time, and `applyTime` receives the first
                    // point's timestamp, or null for an empty list. The resulting millis become
                    // the chart's `startRange`.
                    applyTime(cal, b.firstOrNull()?.timeMillis())
                    chart.setChartData(b, startRange = cal.timeInMillis)
                }
            }

            /* ---------- password purpose ----------------------------- */
            8 -> {
                // A null `Resource` skips the whole branch, so no loading state changes.
                val r = value as ResultWrapper
                val result = r.value() as Resource<*>?
                if (result != null) {
                    val f = owner as PwdPurposeFragment
                    when (result.status) {
                        // The loading overlay has a 30 s limit, and `PwdPurposeAction(f, 3)` runs
                        // if no SUCCESS or ERROR arrives first.
                        Status.LOADING -> f.showLoading(504, false, 30_000L, onTimeout = PwdPurposeAction(f, 3))
                        // SUCCESS and ERROR build `PwdPurposeResultAction` from the same two
                        // values; only the argument order differs between them.
                        Status.SUCCESS -> f.hideLoading(PwdPurposeResultAction(result, f))
                        Status.ERROR -> f.hideLoading(PwdPurposeResultAction(f, result))
                        else -> Unit
                    }
                }
            }

            /* ---------- T2MS detail ---------------------------------- */
            9 -> {
                // The first list holds positive points and the second holds negative points. Both
                // totals below show "--" when their list is empty.
                val (pos, neg) = value as Pair<List<ChartPoint>, List<ChartPoint>>
                val f = owner as DarfonT2msFragment
                val binding = f.binding
                binding.positiveTotalText.text =
                    f.getString(f.positiveFormatRes)
                        .format(if (pos.isNotEmpty()) formatValue(pos.sumOf { chartValue(it) }) else "--")
                // This is the same binding object as `binding`. The negative total is shown as a
                // magnitude, so a sum of -3.2 displays as 3.2.
                val negativeBinding = f.binding
                negativeBinding.negativeTotalText.text =
                    f.getString(f.negativeFormatRes)
                        .format(if (neg.isNotEmpty()) formatValue(abs(neg.sumOf { chartValue(it) })) else "--")

                ((f.binding.chartWrapper as PowerConsumptionChartWrapper).getChartView() as TwoWayChart?)
                    ?.setTwoWaySelectionCallback(ChartCallbackListener(f, 3))

                (f.binding.chartWrapper as PowerConsumptionChartWrapper).setEmptyDataCallback(ViewActionHandler(f, 6))

                ((f.binding.chartWrapper as PowerConsumptionChartWrapper).getChartView() as TwoWayChart?)
                    ?.setMovingCallback(f.viewModel().movingCallback)

                ((f.binding.chartWrapper as PowerConsumptionChartWrapper).getChartView() as TwoWayChart?)?.also { chart ->
                    val cal = Calendar.getInstance()
                    // The start time comes from the positive list only, so an empty `pos` passes
                    // null to `applyTime` even when `neg` has points.
                    applyTime(cal, pos.firstOrNull()?.timeMillis())
                    chart.setChartData(
                        pos,
                        neg,
                        cal.timeInMillis,
                        f.viewModel().minDomain,
                        f.viewModel().domainInterval,
                        f.viewModel().domain,
                    )
                }
            }

            /* ---------- battery daily report ------------------------- */
            10 -> {
                // Unlike kind 9, empty lists leave the previous totals untouched instead of
                // writing "--".
                val (pos, neg) = value as Pair<List<ChartPoint>, List<ChartPoint>>
                val f = owner as BatteryDailyPowerReportFragment

                if (pos.isNotEmpty())
                    (f.binding.primaryTotalText as TextView).text = formatValue(pos.sumOf { chartValue(it) }).format()

                // `abs` turns the summed negative values into a magnitude. For example, -1.0 and
                // -0.5 display as 1.5.
                if (neg.isNotEmpty())
                    (f.binding.secondaryTotalText as TextView).text = formatValue(abs(neg.sumOf { chartValue(it) }))

                ((f.binding.chartWrapper as BatteryReportBarChartWrapper).getChartView() as ReportChartView?)
                    ?.setTwoWaySelectionCallback(ChartCallbackListener(f, 5))

                ((f.binding.chartWrapper as BatteryReportBarChartWrapper).getChartView() as ReportChartView?)?.also {
                    val cal = Calendar.getInstance()
                    applyTime(cal, pos.firstOrNull()?.timeMillis())
                    // After the start time and a null argument, the chart receives the first point
                    // of each list, or null when that list is empty.
                    it.setChartData(
                        pos,
                        neg,
                        cal.timeInMillis,
                        null,
                        pos.firstOrNull(),
                        neg.firstOrNull()
                    )
                }
            }

            /* ---------- weekly power report -------------------------- */
            11 -> {
                val data = value as List<PowerItem>
                val f = owner as WeeklyPowerReportFragment
                val abc = f.reportState
                // Cards are updated only when there is exactly one data item per existing card,
                // for example 7 items for 7 cards. Any size mismatch skips the whole update.
                if (data.size == abc.value.size) {
                    var i = 0
                    val size = data.size
                    while (i < size) {
                        val card = abc.value[i]
                        // The title shows the day's abbreviated weekday name and the subtitle
                        // shows month/day, both formatted in the fragment's locale.
                        card.setTitle(
                            formatDate(
                                data[i].timestamp,
                                "EEE",
                                f.locale
                            )
                        )
                        card.setSubtitle(
                            formatDate(
                                data[i].timestamp,
                                "MM/dd",
                                f.locale
                            )
                        )
                        card.setPrimaryValue(data[i].primaryValue)
                        // The secondary value is written and shown only for the SMART_METER model.
                        // For any other model this loop leaves the secondary fields as they were.
                        if (f.args().data.getReport().getModel() == NDDeviceModel.SMART_METER) {
                            card.setSecondaryValue(data[i].secondaryValue)
                            card.setShowSecondary(true)
                        }
                        i++
                    }
                    // Runs once, after every card's primary value is set, so percentages are
                    // computed across the complete set.
                    updatePercentages(abc.value)
                }
            }

            /* ---------- atto / edge navigation ----------------------- */
            12 -> {
                val r = value as ResultWrapper
                // A null status (content already taken) is ignored; any status other than ONLINE
                // goes to the error screen. Both targets receive the uuid under "uuid".
                val status = r.value() as NDDevice.OnlineStatus?
                val f = owner as AttoNetworkSettingFragment
                when (status) {
                    null -> Unit
                    NDDevice.OnlineStatus.ONLINE -> {
                        val controller = f.findNavController()
                        val uuid = f.uuid
                        val bundle = Bundle()
                        bundle.putString("uuid", uuid)
                        controller.navigate(R.id.attoIPSettingFragment, bundle)
                    }

                    else -> {
                        val controller = f.findNavController()
                        val uuid = f.uuid
                        val bundle = Bundle()
                        bundle.putString("uuid", uuid)
                        controller.navigate(R.id.attoNetworkErrorFragment, bundle)
                    }
                }
            }

            // This branch follows kind 12: a null status is ignored, ONLINE and any other status
            // lead to different screens, and both pass `f.uuid` under "uuid".
            13 -> {
                val r = value as ResultWrapper
                val status = r.value() as NDDevice.OnlineStatus?
                val f = owner as EdgeNetworkSettingFragment
                when (status) {
                    null -> Unit
                    NDDevice.OnlineStatus.ONLINE -> {
                        val controller = f.findNavController()
                        val uuid = f.uuid
                        val bundle = Bundle()
                        bundle.putString("uuid", uuid)
                        // Only this branch of kind 13 goes through `safeNavigate`. The offline
                        // branch calls `navigate` directly.
                        safeNavigate(controller, R.id.statusClearChargeFragment, bundle)
                    }

                    else -> {
                        val controller = f.findNavController()
                        val uuid = f.uuid
                        val bundle = Bundle()
                        bundle.putString("uuid", uuid)
                        // Any non-ONLINE status, including statuses added to the enum later, lands
                        // on this screen.
                        controller.navigate(R.id.statusDagNotChargeFragment, bundle)
                    }
                }
            }

            /* ---------- fuel-cell details ---------------------------- */
            14 -> {
                // Same flow as kinds 7 and 23: the total is set only for a non-empty list, then
                // callbacks are installed, then the data is set with a start time from the first
                // point.
                val list = value as List<ChartPoint>
                val f = owner as FuelCellTodayDetailFragment

                if (list.isNotEmpty())
                    (f.binding.totalText as TextView).text = formatValue(list.sumOf { chartValue(it) })

                ((f.binding.chartWrapper as FuelCellBarChartWrapper).getChartView() as FuelChartView?)
                    ?.setTwoWaySelectionCallback(ChartCallbackListener(f, 8))

                (f.binding.chartWrapper as FuelCellBarChartWrapper).setEmptyDataCallback(ViewActionHandler(f, 10))

                ((f.binding.chartWrapper as FuelCellBarChartWrapper).getChartView() as FuelChartView?)?.also {
                    val cal = Calendar.getInstance()
                    applyTime(cal, list.firstOrNull()?.timeMillis())
                    it.setChartData(list, startRange = cal.timeInMillis)
                }
            }

            /* ---------- sign-in flow --------------------------------- */
            15 -> {
                val r = value as ResultWrapper
                val result = r.value() as Resource<*>?
                val f = owner as SigninEntryFragment
                // A null result reaches `else` through the safe call, so nothing happens. LOADING
                // uses a 10 s safety timeout.
                when (result?.status) {
                    Status.LOADING -> f.showLoading(0, safeTimeOut = 10_000L)
                    Status.SUCCESS -> f.hideLoading(SwitchSupplier(f, 14))
                    Status.ERROR -> f.hideLoading(FragmentActionHandler(5, f, result))
                    else -> Unit
                }
            }

            // The submit button's enabled state mirrors the emitted `Boolean`; the same pattern
            // appears in kinds 18 and 21.
            16 -> (owner as ForgetPasswordFragment).binding.submitButton.isEnabled = value as Boolean

            17 -> {
                // Unlike the other result kinds, the value here is a bare `Resource` with a
                // non-null cast, so a null emission throws.
                val r = value as Resource<*>
                val f = owner as SignInFragment
                when (r.status) {
                    Status.LOADING -> f.showLoading(0)
                    // The last argument is the only difference between the success action (0) and
                    // the error action (1).
                    Status.SUCCESS -> f.hideLoading(SignInResultAction(r, f, 0))
                    Status.ERROR -> f.hideLoading(SignInResultAction(r, f, 1))
                    else -> Unit
                }
            }

            18 -> (owner as SignUpFragment).binding.submitButton.isEnabled = value as Boolean

            19 -> {
                val r = value as ResultWrapper
                val result = r.value() as Resource<*>?
                if (result != null) {
                    val f = owner as WiFiSettingCloudFragment
                    when (result.status) {
                        // The device connection gets a 60 s loading limit with a visible message.
                        // `WiFiCloudAction(f, 1)` runs if that limit passes first.
                        Status.LOADING -> f.showLoading(
                            0,
                            false,
                            60_000L,
                            message = f.getString(R.string.connecting_to_device),
                            onTimeout = WiFiCloudAction(f, 1)
                        )
                        Status.SUCCESS -> f.hideLoading(WifiCloudRunnable(f, 1))
                        Status.ERROR -> f.hideLoading(FragmentActionHandler(16, result, f))
                        else -> Unit
                    }
                }
            }

            20 -> {
                val r = value as ResultWrapper
                val result = r.value() as Resource<*>?
                val f = owner as DeleteAccountFragment
                // A null result is ignored through the safe call. ERROR passes the whole
                // `Resource` into the handler with code 17.
                when (result?.status) {
                    Status.LOADING -> f.showLoading(0)
                    Status.SUCCESS -> f.hideLoading(DeleteAccountAction(f, 1))
                    Status.ERROR -> f.hideLoading(FragmentActionHandler(17, f, result))
                    else -> Unit
                }
            }

            21 -> ((owner as ResetPasswordFragment).binding.submitButton as FilledButton).isEnabled = value as Boolean

            22 -> {
                val r = value as ResultWrapper
                val result = r.value() as Resource<*>?
                val f = owner as SetBiometricFragment
                // Same shape as kind 15. A null result or an unlisted status changes nothing.
                when (result?.status) {
                    Status.LOADING -> f.showLoading(0)
                    Status.SUCCESS -> f.hideLoading(SwitchSupplier(f, 26))
                    Status.ERROR -> f.hideLoading(FragmentActionHandler(21, f, result))
                    else -> Unit
                }
            }

            // The empty-list case keeps the old total, just as kinds 7 and 14 do. `sumOf` here and
            // the `fold` in kind 7 give the same sum.
            23 -> {
                val list = value as List<ChartPoint>
                val f = owner as SolarPowerFragment

                if (list.isNotEmpty())
                    (f.binding.totalText as TextView).text = formatValue(list.sumOf { chartValue(it) })

                ((f.binding.chartWrapper as SolarPowerBarChartWrapper).getChartView() as SolarChartView?)
                    ?.setTwoWaySelectionCallback(ChartCallbackListener(f, 12))

                (f.binding.chartWrapper as SolarPowerBarChartWrapper).setEmptyDataCallback(ViewActionHandler(f, 27))

                ((f.binding.chartWrapper as SolarPowerBarChartWrapper).getChartView() as SolarChartView?)?.also {
                    val cal = Calendar.getInstance()
                    applyTime(cal, list.firstOrNull()?.timeMillis())
                    it.setChartData(list, startRange = cal.timeInMillis)
                }
            }

            24 -> {
                // NEGATIVE closes the dialog with callback code 2 and POSITIVE with code 1. Null
                // or any other action type leaves the dialog open.
                val type = (value as ResultWrapper).value() as DialogActionType?
                val f = owner as SetupAttoCheckFragment
                when (type) {
                    DialogActionType.NEGATIVE -> f.closeDialog(SetupCheckCallback(f, 2))
                    DialogActionType.POSITIVE -> f.closeDialog(SetupCheckCallback(f, 1))
                    else -> Unit
                }
            }

            25 -> {
                val viewState = value as MainActivityViewModel.CoachViewState?
                val f = owner as DeviceEntryFragment
                // Only HIDE and SHOW are handled. A null state or any other value throws
                // `NoWhenBranchMatchedException`, so callers must never emit anything else.
                when (viewState) {
                    MainActivityViewModel.CoachViewState.HIDE -> {
                        // The menu items are nullable and skipped when absent, for example before
                        // the menu exists. The coach text becomes INVISIBLE, so it keeps its
                        // layout space.
                        f.primaryMenuItem?.isVisible = false
                        f.secondaryMenuItem?.isVisible = true
                        (f.binding.coachText as TextView).visibility = View.INVISIBLE
                    }

                    MainActivityViewModel.CoachViewState.SHOW -> {
                        (f.binding.coachText as TextView).visibility = View.VISIBLE
                        f.secondaryMenuItem?.isVisible = false
                        f.primaryMenuItem?.isVisible = true
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            27 -> {
                val r = value as ResultWrapper
                val f = owner as BaseDetailFragment
                val result = r.value() as Resource<*>?
                when (result?.status) {
                    Status.LOADING -> f.showLoading(0)
                    Status.ERROR -> f.showDialog(f.errorDialogOf(result))
                    Status.SUCCESS -> f.hideLoading(null)
                    null -> f.hideLoading(null)
                    else -> Unit
                }
            }

            else -> (owner as HVSMSettingsFragment).applyState(value as Boolean)
        }
    }
}
