package app.staticip.nav

import android.widget.EditText
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.open
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.EthModeRepository
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPFragment
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGateway.PortType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaticIPTest {
    private val server = MockWebServer()
    private val activity = setupActivity()

    private fun save(vararg args: Pair<String, Any?>): StaticIPFragment {
        val f = activity.open(R.id.staticIPFragment, "uuid" to "gw1", *args) as StaticIPFragment
        f.viewModel.repository = EthModeRepository(CloudClient(server.url("").toString().trimEnd('/')))
        f.requireView().requireViewById<EditText>(R.id.static_ip).setText("192.168.1.10")
        f.requireView().requireViewById<android.view.View>(R.id.static_ip_save).performClick()
        shownDialog()!!.tap("Confirm")
        return f
    }

    @Test
    fun confirmedSaveSendsConfigAndLeaves() {
        server.enqueue(MockResponse())
        save("portType" to PortType.USBEthernet, "index" to 1)
        val request = server.takeRequest()
        assertEquals("PUT /v1/gateways/gw1/eth-mode", request.requestLine.substringBeforeLast(" "))
        assertEquals("""{"ethernet":{"usbEth1":{"mode":"STATIC","ip":"192.168.1.10"}}}""", request.body.readUtf8())
        waitMain { activity.nav.currentDestination!!.id != R.id.staticIPFragment }
        assertEquals(R.id.deviceSetupCheckFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun failedSaveShowsError() {
        server.enqueue(MockResponse().setResponseCode(500))
        save()
        assertEquals("""{"ethernet":{"eth":{"mode":"STATIC","ip":"192.168.1.10"}}}""", server.takeRequest().body.readUtf8())
        waitMain { shownDialog()?.config?.id == 500 }
        assertEquals(500, shownDialog()!!.config.id)
    }

    @Test
    fun backLeaves() {
        activity.open(R.id.staticIPFragment, "uuid" to "gw1").requireView().requireViewById<android.view.View>(R.id.static_ip_back).performClick()
        assertEquals(R.id.deviceSetupCheckFragment, activity.nav.currentDestination!!.id)
    }
}
