/*
 * Runs the setup step that scans for ECN devices through one device. When the view is created it
 * binds the layout and fills the header and description from the setup guide. It also wires the
 * adapter, buttons and dialog callbacks, and observes the scan view model's devices, end flag and
 * countdown. If deviceSetupViewModel.deviceId is unset, gateways are loaded, and the first
 * gatewayInfo emission supplies deviceId and deviceName, rebuilds the how-to dialog and starts the
 * scan. Each onResume calls startScan, which resets the results before requesting a new scan.
 */
package io.mirilin.dalretia.ui.devicesetup.ecn

import views.RecyclerViewHelper

import android.os.Bundle
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.room.coroutines.a_2

import com.google.android.gms.internal.mlkit_common.d_2

import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogMessage
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.dalretia.url.LinkPageURL

import countdown.CountDownCollector
import app.devicesupport.UrlLauncher
import dispatch.ItemClickDispatcher

import kotlinx.coroutines.launch

import bindings.ScanECNBinding
import app.variant.VariantResources
import scan.ScanDeviceHost

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

class ScanECNFragment : NDBaseFragment() {
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: ScanECNBinding
    /**
     * Activity-scoped, so the setup state and scan results are shared with the activity's other
     * fragments and outlive this view.
     */
    val scanViewModel: ScanECNViewModel by activityViewModels()
    val deviceSetupViewModel: DeviceSetupViewModel by activityViewModels()

    val adapter = ScanECNAdapter(ScanECNDiffCallback())
    override fun getLayoutResId() = R.layout.scan_ecn
    override fun getMenuResId(): Int? = null

    override fun onPause() {
        setDialog(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startScan()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ScanECNBinding.bind(view)
        // The !! throws if setupGuide is null here; the header lines below tolerate null.
        binding.description.text =
            view.context.getString(deviceSetupViewModel.setupGuide!!.stepText(R.id.SetupSmartDeviceStep3Description))

        binding.header.setHeadline(d_2.n(view.context, deviceSetupViewModel.setupGuide?.headline))

        binding.header.setSubtitle(d_2.n(view.context, deviceSetupViewModel.setupGuide?.subtitle))

        // The ECHONET Lite help: VariantResources' variant 11, whose link tells how to turn ECHONET Lite on.
        view.findViewById<ScanDeviceHost>(R.id.ecn_guide).setEntries(VariantResources(11).getEntries())

        binding.recyclerView.itemAnimator = null
        with(binding.recyclerView) {
            adapter = this@ScanECNFragment.adapter
            RecyclerViewHelper.configure(this, 16383)
        }

        // Dialog explaining how to turn on ECN, naming the device the scan goes through
        fun setHowToDialog() {
            // Stored under the same key as its id, so each call replaces the entry; this is how
            // the title and message pick up a deviceName learned later from the gateway.
            dialogMap[9403] = DialogConfig(
                id = 9403,
                type = NDDialog.Type.VERTICAL_ACTION,
                title = getString(R.string.ECNPage1Title).format(deviceSetupViewModel.deviceName),
                message = DialogMessage(getString(R.string.ECNPageDescription).format(deviceSetupViewModel.deviceName)),
                primaryButton = DialogButton(getString(R.string.Succeed)).apply{
                    onClick = ScanECNCallback(this@ScanECNFragment, 16)
                },
                secondaryButton = DialogButton(getString(R.string.ECNHelperTitle)).apply{
                    onClick = ScanECNCallback(this@ScanECNFragment, 17)
                },
                onDismissListener = ScanECNCallback(this@ScanECNFragment, 18),
            )
        }
        setHowToDialog()

        adapter.listener = ItemClickDispatcher(this, 20)

        // The scan goes through the account's gateway, read from the cloud as the check step does.
        deviceSetupViewModel.gatewayInfo.observe(viewLifecycleOwner) {
            // Acts only while no device is known, so an earlier choice is kept, and later
            // emissions do nothing once deviceId is set.
            if (deviceSetupViewModel.deviceId == null) {
                val gateway = it.value() as GatewayInfo
                deviceSetupViewModel.deviceId = gateway.deviceUuid
                deviceSetupViewModel.deviceName = gateway.deviceName
                setHowToDialog()
                // Starts the scan now that a deviceId exists, since without one startScan does
                // nothing beyond the reset.
                startScan()
            }
        }
        if (deviceSetupViewModel.deviceId == null) deviceSetupViewModel.loadGateways()

        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and added afresh when it is recreated.
        scanViewModel.devices.observe(viewLifecycleOwner, Observer(ScanECNObserver(this, 0)))
        scanViewModel.ended.observe(viewLifecycleOwner, Observer(ScanECNObserver(this, 1)))

        binding.primaryButton.setOnClickListener(ScanECNClickListener(this, 1))
        binding.secondaryButton.setOnClickListener(ScanECNClickListener(this, 0))

        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // falls below, so the countdown is only collected while the screen is started.
            repeatOnLifecycle(Lifecycle.State.STARTED){
                scanViewModel.countdown.collect(CountDownCollector(this@ScanECNFragment, 17))
            }
        }
    }

    val stateObserver = ScanECNStateObserver(this, 0)
    val resultObserver = ScanECNStateObserver(this, 1)

    val dialogMap: MutableMap<Int, DialogConfig> by lazy(a_2(this, 27))

    /**
     * Only SECONDARY opens the help page; every action ends by dismissing the dialog, including
     * one whose link fails to open with IllegalArgumentException.
     */
    fun onDialogAction(type: DialogActionType) {
        if (type == DialogActionType.SECONDARY) {
            try {
                // Logged before the page opens, so the event is recorded even if opening throws.
                LinkPageURL.HOW_TO_TURN_ON_ECN.logFAQEvent()
                UrlLauncher.openUrl(requireContext(), LinkPageURL.HOW_TO_TURN_ON_ECN.URL)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        dismissDialog()
    }

    fun startScan() {
        scanViewModel.run{
            // postValue hands each reset to the main thread to apply later, so observers see the
            // empty list and false flag after this call returns.
            foundDevices.postValue(listOf())
            scanEnded.postValue(false)
        }
        // With no deviceId, no scan starts, though the reset above still applies.
        deviceSetupViewModel.deviceId?.let{
            scanViewModel.scanECNDevice(it).observe(viewLifecycleOwner, resultObserver)
        }
    }
}
