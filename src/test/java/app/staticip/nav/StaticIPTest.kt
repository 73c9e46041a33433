/*
 * Drives the static IP screen inside the network settings of gateway gw1. The tests cover getting
 * there through the ethernet guide and the mode choice, a confirmed save that sends a PUT and
 * leaves, a failing save that shows an error dialog, and the back button. save() points the
 * fragment's view model at a MockWebServer before it enters an address and confirms, so every
 * request these tests make lands on that server and can be read with takeRequest.
 */
package app.staticip.nav

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import io.mirilin.dalretia.R
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.networkSettings
import io.mirilin.dalretia.screen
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
    /**
     * Each test instance gets its own server; enqueued responses answer requests in order, and
     * takeRequest returns what was sent.
     */
    private val server = MockWebServer()
    private val host = networkSettings("gw1")
    /**
     * Read through a getter so each use sees the host's current controller.
     */
    private val nav get() = host.navController

    private fun save(vararg args: Pair<String, Any?>): StaticIPFragment {
        nav.navigate(R.id.staticIPFragment, bundleOf("uuid" to "gw1", *args))
        val f = host.screen() as StaticIPFragment
        // The repository is swapped after the fragment is shown but before the save click, so the
        // PUT reaches the mock server. The trailing slash is trimmed from its base URL.
        f.viewModel.repository = EthModeRepository(CloudClient(server.url("").toString().trimEnd('/')))
        f.requireView().requireViewById<EditText>(R.id.static_ip).setText("192.168.1.10")
        f.requireView().requireViewById<View>(R.id.static_ip_save).performClick()
        // Saving asks for confirmation first, and nothing is sent until Confirm is tapped.
        shownDialog()!!.tap("Confirm")
        return f
    }

    @Test
    fun ethernetRowOpensStaticIPThroughGuideAndMode() {
        val view = { host.screen().requireView() }
        // The ethernet row opens a guide, and the guide's second child moves on to the mode
        // screen.
        view().requireViewById<View>(R.id.cube_network_ethernet).performClick()
        (view() as ViewGroup).getChildAt(1).performClick()
        view().requireViewById<View>(R.id.ethernet_mode_static).performClick()
        // Reached this way, the static choice passes gw1 with port Ethernet and index 0.
        assertEquals(StaticIPFragmentArgs("gw1", PortType.Ethernet, 0), (host.screen() as StaticIPFragment).argsLazy.value)
    }

    @Test
    fun confirmedSaveSendsConfigAndLeaves() {
        server.enqueue(MockResponse())
        // USBEthernet at index 1 is sent under the key usbEth1, as the expected body below shows.
        save("portType" to PortType.USBEthernet, "index" to 1)
        val request = server.takeRequest()
        // substringBeforeLast drops the HTTP version from the request line.
        assertEquals("PUT /v1/gateways/gw1/eth-mode", request.requestLine.substringBeforeLast(" "))
        assertEquals("""{"ethernet":{"usbEth1":{"mode":"STATIC","ip":"192.168.1.10"}}}""", request.body.readUtf8())
        // The screen leaves only after the response is handled, so the test waits for the
        // destination to change and then checks that it is the network settings screen.
        waitMain { nav.currentDestination!!.id != R.id.staticIPFragment }
        assertEquals(R.id.cubeNetworkSettingFragment, nav.currentDestination!!.id)
    }

    @Test
    fun failedSaveShowsError() {
        server.enqueue(MockResponse().setResponseCode(500))
        // With no arguments the port is sent under the key eth.
        save()
        assertEquals("""{"ethernet":{"eth":{"mode":"STATIC","ip":"192.168.1.10"}}}""", server.takeRequest().body.readUtf8())
        // A 500 response shows a dialog whose config id is that status code.
        waitMain { shownDialog()?.config?.id == 500 }
        assertEquals(500, shownDialog()!!.config.id)
    }

    @Test
    fun backLeaves() {
        nav.navigate(R.id.staticIPFragment, bundleOf("uuid" to "gw1"))
        // Back returns to the network settings screen without saving anything.
        host.screen().requireView().requireViewById<View>(R.id.static_ip_back).performClick()
        assertEquals(R.id.cubeNetworkSettingFragment, nav.currentDestination!!.id)
    }
}
