/*
 * Exercises AppComponents instances built from an integer, together with the screens that use
 * them. The tests cover password storage round trips, setup help texts and step indexes, a module
 * version policy, stack-trace trimming, a constructor check and container factories. Several tests
 * drive real activities and fragments under Robolectric and read back the views they build. The
 * thermo chart test clears the NDDalretia singleton before and after it runs, so the SDK it builds
 * points at its own server on port 18086 and is not reused by other tests.
 */
package app.security

import android.content.Context
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import compat.loader.ModuleVersionProvider
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.data.services.ServiceRepository
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import app.batterychart.LineChartView
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.open
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.url.LinkPageURL
import org.robolectric.Shadows.shadowOf
import scan.ScanDeviceHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap

@RunWith(RobolectricTestRunner::class)
class AppComponentsTest {

    @Test
    fun decryptRejectsTextWithoutOneSeparator() {
        // decrypt returns an empty string both when the text has no ']' and when it has two of
        // them, so only input with exactly one separator gets past this check.
        assertEquals("", AppComponents.decrypt("abc"))
        assertEquals("", AppComponents.decrypt("a]b]c"))
    }

    @Test
    fun storedPasswordIsEncryptedAndReadBack() {
        val app = RuntimeEnvironment.getApplication()
        CredentialRepository.saveCredentials(app, "a@b", "pw")
        // The stored preference must differ from the plain "pw", yet load gives "pw" back, so
        // saving encrypts and loading decrypts.
        assertNotEquals("pw", app.getSharedPreferences("credentials", 0).getString("password", null))
        assertEquals("pw", CredentialRepository.load(app)!!.password)
    }

    @Test
    fun thermoDetailChartsTheDaysTemperature() = DalretiaCloudStandIn(18086).use {
        // The SDK is rebuilt against the server this test opened on port 18086.
        NDDalretia.mInstance = null
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        // One history point of 21.5 is posted for device d1 before the screen opens, so the chart
        // has a single reading to draw.
        val body = """{"time":0,"value":21.5}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("http://localhost:18086/v1/devices/d1/history").post(body).build()).execute().close()
        val chart = detailScreen(NDDeviceModel.THERMO).requireView() as LineChartView
        // The chart fills in asynchronously, so waitMain keeps the main loop running until an
        // entry arrives.
        waitMain { chart.entries.isNotEmpty() }
        // The one entry must carry 21.5, and the chart unit must be the Celsius sign.
        assertEquals(21.5 to TemperatureScale.CELSIUS.sign, chart.entries.single().value to chart.unit)
        NDDalretia.mInstance = null
    }

    @Test
    fun setupHelpTextsRowsAndSteps() {
        // Index 11 supplies the setup help: fixed title and caption resource ids, no help id, and
        // entries whose second row points at URL index 3.
        val help = AppComponents(11)
        assertEquals(2131886793, help.getTitleResId())
        assertEquals(2131887347, help.getCaptionResId())
        assertNull(help.getHelpResId())
        assertEquals(3, help.getEntries()[1].urlIndex)
        // getStepIndex maps a view id to a pair: under index 12, id 2131362463 gives 4 to 5, and
        // under index 0, id 7 gives 1 to 3.
        assertEquals(4 to 5, AppComponents(12).getStepIndex(2131362463))
        assertEquals(1 to 3, AppComponents(0).getStepIndex(7))
    }

    @Test
    fun scanStepShowsItsHelpRows() {
        // The scan step, opened for gateway gw1, is a ScanDeviceHost whose children are all
        // TextViews.
        val host = setupActivity().open(R.id.scanDeviceFragment, "uuid" to "gw1").requireView() as ScanDeviceHost
        val texts = (0 until host.childCount).map { (host.getChildAt(it) as TextView).text.toString() }
        // The children must be exactly these three guide strings, in this order.
        assertEquals(listOf(R.string.guide_scan_keep_near, R.string.guide_cube_not_green_light, R.string.guide_scan_wait).map { host.context.getString(it) }, texts)
    }

    @Test
    fun brouteStepLinksHowToGetIdAndPassword() {
        // For a SMART_METER the setup screen shows the B-route guide, and the guide's third child
        // is a link row.
        val activity = setupActivity(EXTRA_DEVICE to "SMART_METER")
        (activity.screen().requireView().findViewById<ScanDeviceHost>(R.id.broute_guide)).getChildAt(2).performClick()
        // Clicking that row starts an activity whose data is the page on getting the B-route ID
        // and password.
        assertEquals(LinkPageURL.HOW_TO_GET_BROUTE_ID_PWD.URL, shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Returns the given local and remote versions for any module, so the result of probeCapability
     * depends only on these two numbers and the index.
     */
    private fun versions(local: Int, remote: Int) = object : ModuleVersionProvider {
        override fun getRemoteVersion(context: Context, module: String, useDynamicLoading: Boolean) = remote
        override fun getLocalVersion(context: Context, module: String) = local
    }

    @Test
    fun versionPolicyRemoteFirstOrNewest() {
        val context = RuntimeEnvironment.getApplication()
        // Under index 4, (local 0, remote 5) gives 1 and (3, 0) gives -1. Under index 0, a tie (3,
        // 3) gives 1 and a newer local (5, 2) gives -1, so under index 0 a tie gives the same 1 as
        // a remote-only module.
        assertEquals(1, AppComponents(4).probeCapability(context, "m", versions(0, 5)).selection)
        assertEquals(-1, AppComponents(4).probeCapability(context, "m", versions(3, 0)).selection)
        assertEquals(1, AppComponents(0).probeCapability(context, "m", versions(3, 3)).selection)
        assertEquals(-1, AppComponents(0).probeCapability(context, "m", versions(5, 2)).selection)
    }

    @Test
    fun trimsLongStackTracesMiddleOut() {
        // 1500 frames, each named and numbered by its position, so any frame in the result can be
        // traced back to where it came from.
        val trace = Array(1500) { StackTraceElement("C", "m$it", null, it) }
        val trimmed = AppComponents(0).trimStackTrace(trace)
        // The result keeps 1024 frames: the first 512, then the last 512, because trimmed[512]
        // equals trace[988], and 1500 - 512 = 988.
        assertEquals(1024, trimmed.size)
        assertEquals(trace[988], trimmed[512])
        val short = trace.copyOf(3)
        // A trace within the limit comes back as the same array object.
        assertSame(short, AppComponents(0).trimStackTrace(short))
    }

    @Test
    fun stringConstructorCheckAndContainers() {
        // apply tells whether a constructor takes a single String: Exception(String) gives true
        // and the no-argument Any() gives false.
        assertEquals(true, AppComponents(0).apply(Exception::class.java.getConstructor(String::class.java)))
        assertEquals(false, AppComponents(0).apply(Any::class.java.getConstructor()))
        // construct() makes a LinkedHashSet under index 21 and a ConcurrentSkipListMap under index
        // 3.
        assertEquals(LinkedHashSet::class.java, AppComponents(21).construct().javaClass)
        assertEquals(ConcurrentSkipListMap::class.java, AppComponents(3).construct().javaClass)
    }

    @Test
    fun serviceDetailScreensShareTheOneServiceRepository() {
        // With the singleton cleared, the first activity has to create the repository.
        ServiceRepository.instance = null
        fun opened() = (org.robolectric.Robolectric.buildActivity(ServiceDetailActivity::class.java).setup().get()
            .supportFragmentManager.fragments.single() as ServiceDetailFragment).viewModel.useCase.repository
        // The first open creates the shared repository and the second reuses it. Its store service
        // also carries the same config object as the SDK singleton.
        val first = opened()
        assertSame(ServiceRepository.instance, first)
        assertSame(first, opened())
        assertSame(NDDalretia.mInstance!!.config, first.storeService!!.config)
    }
}
