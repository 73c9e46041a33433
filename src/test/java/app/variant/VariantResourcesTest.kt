/*
 * Tests VariantResources, whose constructor number selects what it supplies. The cases covered are
 * guide texts and steps, a module version policy, and a media read on an empty stream. Further
 * cases are the container each number constructs, a shared AppSettingStore and shared instance,
 * and a disabled crash log. Companion helpers are tested as well: base64, hex and UTF-8 byte
 * strings, plus JSON converters for permissions and string lists.
 */
package app.variant

import app.device.model.ResourceEntry
import com.google.android.exoplayer2.FormatHolder
import android.content.Context
import compat.loader.ModuleVersionProvider
import decoder.DecoderBuffer
import io.mirilin.dalretia.data.appsetting.AppSettingStore
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.dalretia.R
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_NAME
import org.robolectric.Shadows.shadowOf
import scan.ScanDeviceHost
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.appsetting.AppSettingService
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class VariantResourcesTest {

    @Test
    fun guideTextsRowsAndStepsPerVariant() {
        // Number 10 supplies a title resource, and its first entry links the not-green-light page
        // by the LinkPageURL ordinal with 4. Number 12 has no help resource and number 13 has no
        // entries.
        val cube = VariantResources(10)
        assertEquals(2131886791, cube.getTitleResId())
        assertEquals(ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4), cube.getEntries()[0])
        assertNull(VariantResources(12).getHelpResId())
        assertTrue(VariantResources(13).getEntries().isEmpty())
        // getStepIndex returns a pair; number 12 and number 10 are checked with different step
        // ids.
        assertEquals(3 to 5, VariantResources(12).getStepIndex(2131362965))
        assertEquals(1 to 3, cube.getStepIndex(1))
    }

    @Test
    fun ecnScanLinksHowToTurnOnEcn() {
        val activity = setupActivity(EXTRA_DEVICE to "ECHONET_LITE", EXTRA_NAME to "AC")
        (activity.screen().requireView().findViewById<ScanDeviceHost>(R.id.ecn_guide)).getChildAt(3).performClick()
        assertEquals(LinkPageURL.HOW_TO_TURN_ON_ECN.URL, shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Returns the same local and remote version whatever context, module or loading flag is
     * passed.
     */
    private fun versions(local: Int, remote: Int) = object : ModuleVersionProvider {
        override fun getRemoteVersion(context: Context, module: String, useDynamicLoading: Boolean) = remote
        override fun getLocalVersion(context: Context, module: String) = local
    }

    @Test
    fun versionPolicyPrefersHighestThenLocal() {
        val context = RuntimeEnvironment.getApplication()
        // Remote 5 over local 3 selects 1. Equal versions select -1, which prefers local. Both 0
        // select 0.
        assertEquals(1, VariantResources(0).probeCapability(context, "m", versions(3, 5)).selection)
        assertEquals(-1, VariantResources(0).probeCapability(context, "m", versions(5, 5)).selection)
        assertEquals(0, VariantResources(0).probeCapability(context, "m", versions(0, 0)).selection)
    }

    @Test
    fun byteStrings() {
        // Valid input decodes, for example "TWFu" to "Man". Bad padding or an '=' inside the text
        // gives null instead of throwing.
        assertEquals("Man", VariantResources.decodeBase64("TWFu")!!.utf8())
        assertArrayEquals(byteArrayOf(0x4D), VariantResources.decodeBase64("TQ==")!!.toByteArray())
        assertNull(VariantResources.decodeBase64("T==="))
        assertNull(VariantResources.decodeBase64("a=b"))
        assertArrayEquals(byteArrayOf(127), VariantResources.decodeHex("7f").toByteArray())
        // decodeHex throws IllegalArgumentException on an odd number of characters, while
        // encodeUtf8 gives two bytes for "é".
        assertTrue(runCatching { VariantResources.decodeHex("abc") }.exceptionOrNull() is IllegalArgumentException)
        assertArrayEquals(byteArrayOf(0xC3.toByte(), 0xA9.toByte()), VariantResources.encodeUtf8("é").toByteArray())
    }

    @Test
    fun roomConvertersRoundTripAndRejectBadJson() {
        val permissions = NDServicePermissions(listOf("read"))
        // Both converters must survive a round trip. Malformed JSON reads back as null, and a null
        // list writes as null.
        assertEquals(permissions, VariantResources.permissionsFromJson(VariantResources.permissionsToJson(permissions)))
        assertEquals(listOf("a"), VariantResources.listFromJson(VariantResources.listToJson(listOf("a"))))
        assertNull(VariantResources.permissionsFromJson("{"))
        assertNull(VariantResources.listToJson(null))
    }

    @Test
    fun emptyStreamEndsAndContainersPerVariant() {
        val buffer = DecoderBuffer()
        // With number 0, reading into an empty buffer returns -4 and sets flag 4 on the buffer.
        assertEquals(-4, VariantResources(0).readData(FormatHolder(), buffer, 0))
        assertEquals(4, buffer.flags)
        // Number 19 constructs a TreeMap and number 1 constructs an ArrayList.
        assertTrue(VariantResources(19).construct() is TreeMap<*, *>)
        assertTrue(VariantResources(1).construct() is ArrayList<*>)
    }

    @Test
    fun singletonsAndDisabledCrashLog() {
        // Clearing the static instance makes the first call create the store. A later call with a
        // different config and number must return that same store.
        AppSettingStore.instance = null
        val store = VariantResources(0).getAppSettingStore(AppSettingService(NDDalretiaConfig("")))
        assertSame(store, VariantResources(1).getAppSettingStore(AppSettingService(NDDalretiaConfig("x"))))
        assertSame(VariantResources(0).getSharedInstance(), VariantResources(2).getSharedInstance())
        // With number 0, logEvent must not throw and getDescription is null.
        VariantResources(0).logEvent(1L, "m")
        assertNull(VariantResources(0).getDescription())
    }
}
