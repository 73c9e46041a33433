/*
 * Tests the ECHONET Lite scan screen against DalretiaCloudStandIn on port 18086, reached through
 * the real Add device flow of addDevice. Each scan test stores a Cube gateway and any found
 * devices first, then reads the lazy screen, which starts the flow, and waits for scanEnded.
 * tearDown closes the server and clears the NDDalretia singleton for the next test.
 */
package io.mirilin.dalretia.ui.devicesetup.ecn

import android.content.Intent
import android.widget.CheckedTextView
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.addDevice
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The ECHONET Lite scan as "Add device" opens it: through the account's gateway in the cloud.
@RunWith(RobolectricTestRunner::class)
class ScanECNFragmentTest {
    private val cloud = DalretiaCloudStandIn(18086)
    /**
     * Lazy, so addDevice runs only when ecn is first read, not when the test instance is built.
     */
    private val activity by lazy { addDevice("ECHONET_LITE") }
    private val ecn by lazy { activity.screen() as ScanECNFragment }

    @After
    fun tearDown() {
        cloud.close()
        NDDalretia.mInstance = null
    }

    private fun scan(vararg found: String) {
        device(NDDevice("gw1", NDDeviceModel.CUBE, "Cube"))
        found.forEach { postToCloud("v1/gateways/gw1/echonet-devices", it) }
        // ecn is first read here, so the flow starts only after the gateway and its devices were
        // posted.
        waitMain { ecn.scanViewModel.scanEnded.value == true }
    }

    @Test
    fun showsGuideAndCountdown() {
        assertEquals("Make sure each device is on and its ECHONET Lite setting is turned on.", ecn.binding.description.text)
        assertEquals("Scanning… 30s", ecn.binding.primaryButton.text)
    }

    @Test
    fun foundDevicesAreListedAndCheckedByTapAndAFailedScanAgainShowsItsError() {
        scan("""{"id":"e1","name":"Aircon"}""")
        waitMain { ecn.binding.recyclerView.getChildAt(0) != null }
        val row = ecn.binding.recyclerView.getChildAt(0) as CheckedTextView
        row.performClick()
        // Called only to run the main looper, so that the tap has reached the view model before
        // the check.
        shownDialog()
        assertEquals(CheckState.CHECKED, ecn.scanViewModel.foundDevices.value!!.single().checkState)
        assertEquals("Aircon", (ecn.binding.recyclerView.getChildAt(0) as CheckedTextView).text)
        // With the server closed, the rescan from the primary button fails, so the dialog shown
        // must be an error and not the no-device dialog 9403.
        cloud.close()
        ecn.binding.primaryButton.performClick()
        waitMain { shownDialog() != null }
        assertNotEquals(9403, shownDialog()!!.config.id)
    }

    @Test
    fun noDeviceShowsHowToWhichOpensFaq() {
        // A scan that finds nothing ends with dialog 9403; its How to button must open the FAQ
        // page in a view intent and close the dialog.
        scan()
        val dialog = shownDialog()!!
        assertEquals(9403 to "Turn on ECHONET Lite on Cube", dialog.config.id to dialog.config.title)
        dialog.tap("How to turn on ECHONET Lite")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to LinkPageURL.HOW_TO_TURN_ON_ECN.URL, intent.action to intent.dataString)
        assertNull(shownDialog())
    }
}
