/*
 * Robolectric tests of how fragments show and replace dialogs and bottom sheets. Error ApiResults
 * fed to resultObserver, or a 503 from a MockWebServer behind the ethernet repository, show a
 * dialog whose config id is the error code. DialogAction is checked for closing a dialog or sheet
 * and for failing on a type the JSON adapter does not know.
 */
package ui.dialog.actions

import android.view.View
import app.common.ApiResult
import app.common.ApiResult.Status.ERROR
import app.json.PolymorphicIntJsonAdapter
import io.mirilin.dalretia.R
import io.mirilin.dalretia.TestSheetFragment
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.host
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.networkSettings
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.ui.devicesettings.ethernet.EthernetModeFragment
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.EthModeRepository
import io.mirilin.dalretia.waitMain
import androidx.core.os.bundleOf
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesettings.brouteId.BrouteIdFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupNameFragment
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogActionTest {

    @Test
    fun apiErrorShowsGeneralErrorDialog() {
        // The error code becomes the dialog's config id. The device name screen shows its error
        // with the HORIZONTAL_ACTION type.
        host(BrouteIdFragment()).resultObserver.onChanged(ApiResult(ERROR, code = 500))
        assertEquals(500, shownDialog()!!.config.id)
        host(DeviceSetupNameFragment()).resultObserver.onChanged(ApiResult(ERROR, code = 501))
        assertEquals(NDDialog.Type.HORIZONTAL_ACTION, shownDialog()!!.config.type)
    }

    @Test
    fun ethernetDhcpErrorShowsGeneralError() {
        // The repository is swapped for one whose base URL is the mock server without its trailing
        // slash. Clicking DHCP must send the mode body, and the test polls until the dialog for
        // the 503 appears.
        val host = networkSettings("gw1").apply { navController.navigate(R.id.ethernetModeFragment, bundleOf("uuid" to "gw1")) }
        val f = host.screen() as EthernetModeFragment
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(503)) }
        f.viewModel.repository = EthModeRepository(CloudClient(server.url("").toString().trimEnd('/')))
        f.requireView().requireViewById<View>(R.id.ethernet_mode_dhcp).performClick()
        assertEquals("""{"ethernet":{"eth":{"mode":"DHCP"}}}""", server.takeRequest().body.readUtf8())
        waitMain { shownDialog() != null }
        assertEquals(503, shownDialog()!!.config.id)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unregisteredSubtypeThrows() {
        // The adapter registers only type 1, so DialogAction for type 2 ends in
        // IllegalArgumentException.
        val adapter = PolymorphicIntJsonAdapter("type", arrayListOf(1), arrayListOf(String::class.java), arrayListOf(null))
        DialogAction(adapter, 2, Ref.ObjectRef<Any>())()
    }

    @Test
    fun newDialogReplacesShownOneAndCloseRunsCallback() {
        val f = host(BrouteIdFragment())
        f.showDialog(DialogConfig(1, NDDialog.Type.VERTICAL_ACTION, "a", null, null))
        val first = shownDialog()!!
        f.showDialog(DialogConfig(2, NDDialog.Type.VERTICAL_ACTION, "b", null, null))
        assertFalse(first.isShowing)
        assertEquals(2, shownDialog()!!.config.id)
        var ran = false
        DialogAction(f, { ran = true }, 10)()
        assertTrue(ran && shownDialog() == null)
    }

    @Test
    fun newSheetReplacesShownOne() {
        val f = host(TestSheetFragment())
        var shows = 0
        f.sheetQueue.value = BottomSheetConfig(View(f.context)) { shows++ }
        val first = f.bottomSheet!!.dialog
        f.sheetQueue.value = BottomSheetConfig(View(f.context)) { shows++ }
        shownDialog()
        assertTrue(!first.isShowing && f.bottomSheet!!.dialog.isShowing)
        DialogAction(f, null, 6)()
        shownDialog()
        assertFalse(f.bottomSheet!!.dialog.isShowing)
        assertEquals(2, shows)
    }
}
