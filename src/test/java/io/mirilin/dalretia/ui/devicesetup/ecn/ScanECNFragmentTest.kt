package io.mirilin.dalretia.ui.devicesetup.ecn

import android.content.Intent
import android.widget.CheckedTextView
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_NAME
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.dalretia.waitMain
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanECNFragmentTest {
    private val server = MockWebServer()
    private val activity = setupActivity(EXTRA_DEVICE to "ECHONET_LITE", EXTRA_NAME to "AC")
    private val ecn = activity.screen() as ScanECNFragment

    private fun scan(body: String) {
        server.enqueue(MockResponse().setBody(body))
        ecn.scanViewModel.cloud = CloudClient(server.url("").toString().trimEnd('/'))
        ecn.deviceSetupViewModel.deviceId = "gw1"
        ecn.startScan()
        assertEquals("GET /v1/gateways/gw1/echonet-devices", server.takeRequest().requestLine.substringBeforeLast(" "))
        waitMain { ecn.scanViewModel.j.value == true }
    }

    @Test
    fun showsGuideAndCountdown() {
        assertEquals("Make sure each device is on and its ECHONET Lite setting is turned on.", ecn.binding.description.text)
        assertEquals("Scanning… 30s", ecn.binding.primaryButton.text)
    }

    @Test
    fun foundDevicesAreListedAndCheckedByTap() {
        scan("""[{"id":"e1","name":"Aircon"}]""")
        waitMain { ecn.binding.recyclerView.getChildAt(0) != null }
        val row = ecn.binding.recyclerView.getChildAt(0) as CheckedTextView
        row.performClick()
        shownDialog()
        assertEquals(CheckState.CHECKED, ecn.scanViewModel.h.value!!.single().checkState)
        assertEquals("Aircon", (ecn.binding.recyclerView.getChildAt(0) as CheckedTextView).text)
    }

    @Test
    fun noDeviceShowsHowToWhichOpensFaq() {
        scan("[]")
        val dialog = shownDialog()!!
        assertEquals("Turn on ECHONET Lite on AC", dialog.config.title)
        dialog.tap("How to turn on ECHONET Lite")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to LinkPageURL.HOW_TO_TURN_ON_ECN.URL, intent.action to intent.dataString)
        assertNull(shownDialog())
    }
}
