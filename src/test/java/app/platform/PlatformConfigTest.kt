/*
 * Checks PlatformConfig, whose constructor integer picks a mode. The mode changes what several
 * methods return, such as guide text resource ids, step indexes, entries and the container that
 * construct makes. The other tests use mode-independent helpers, so their constructor value is
 * arbitrary. Those helpers cover the shared cache and store, stack-trace cycle collapsing, module
 * version probing and codec queries. They also cover the static HTTP helpers and public-suffix
 * lookup over newline-separated rule bytes.
 */
package app.platform

import android.content.Context
import android.media.MediaCodecInfo
import api.download.UnseekableTable
import app.device.model.ResourceEntry
import com.google.gson.internal.LinkedTreeMap
import compat.loader.FixedModuleVersionProvider
import compat.loader.ModuleVersionProvider
import http.HttpResponse
import io.mirilin.dalretia.R
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class PlatformConfigTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun cacheAndStoreAreSingletons() {
        val config = PlatformConfig(0)
        // Configs with different modes return the same cache object, so the cache is shared across
        // instances, not kept per config.
        assertSame(config.getCacheInstance(context), PlatformConfig(1).getCacheInstance(context))
        assertSame(config.getStoreInstance(context), config.getStoreInstance(context))
    }

    @Test
    fun collapsesRepeatedCycles() {
        val a = StackTraceElement("A", "a", null, 1)
        val b = StackTraceElement("B", "b", null, 2)
        // A 100-frame trace alternating a and b collapses to its first 20 frames, ten repeats of
        // the two-frame cycle; a trace with no repeats comes back as the same array, not a copy.
        val trace = Array(100) { if (it % 2 == 0) a else b }
        assertArrayEquals(trace.copyOf(20), PlatformConfig(0).collapseStackTrace(trace))
        val plain = arrayOf(a, b)
        assertSame(plain, PlatformConfig(0).collapseStackTrace(plain))
    }

    @Test
    fun guideTextsPerMode() {
        val ten = PlatformConfig(10)
        assertEquals(listOf(2131886790, 2131887316, 2131887366, 2131887314, 2131887071, 2131887329, 2131887365, 2131887315, 2131887317, 2131887367),
            listOf(ten.getTitleResId(), ten.getSubtitleResId(), ten.getHelpResId(), ten.getMessageResId(), ten.getActionResId(),
                ten.getCaptionResId(), ten.getLabelResId(), ten.getHintResId(), ten.getButtonResId(), ten.getPositiveResId()))
        // Mode 10 has no alt text and mode 14 has no help text, so those getters return null
        // instead of an id.
        assertNull(ten.getAltResId())
        assertNull(PlatformConfig(14).getHelpResId())
        assertEquals(ResourceEntry(R.string.guide_cube_not_green_light, 3, 4), PlatformConfig(12).getEntries()[0])
    }

    @Test
    fun stepIndexOfView() {
        // The same view id gives 4 to 7 in mode 10 but 1 to 3 in mode 13, so step positions depend
        // on the mode.
        assertEquals(4 to 7, PlatformConfig(10).getStepIndex(2131362463))
        assertEquals(1 to 3, PlatformConfig(13).getStepIndex(2131362463))
    }

    @Test
    fun preferLocalModuleVersion() {
        // Three providers give three selections: FixedModuleVersionProvider(2) gives -1, remote 5
        // with local 0 gives 1, and FixedModuleVersionProvider(0) gives 0.
        assertEquals(-1, PlatformConfig(0).probeCapability(context, "m", FixedModuleVersionProvider(2)).selection)
        val remoteOnly = object : ModuleVersionProvider {
            override fun getRemoteVersion(context: Context, module: String, useDynamicLoading: Boolean) = 5
            override fun getLocalVersion(context: Context, module: String) = 0
        }
        assertEquals(1, PlatformConfig(0).probeCapability(context, "m", remoteOnly).selection)
        assertEquals(0, PlatformConfig(0).probeCapability(context, "m", FixedModuleVersionProvider(0)).selection)
    }

    @Test
    fun codecsAndUnseekableStream() {
        val config = PlatformConfig(0)
        // Default CodecCapabilities, with no features filled in, are expected to report secure
        // playback for video/avc but no HDR for video/hevc.
        assertTrue(config.isSecurePlaybackSupported("secure-playback", "video/avc", MediaCodecInfo.CodecCapabilities()))
        assertFalse(config.isHdrSupported("video/hevc", MediaCodecInfo.CodecCapabilities()))
        assertEquals(-9223372036854775807L, (config.createTimer() as UnseekableTable).durationUs)
    }

    @Test
    fun gsonContainers() {
        // Modes 19, 20 and 10 each make a different container type.
        assertTrue(PlatformConfig(19).construct() is ConcurrentHashMap<*, *>)
        assertTrue(PlatformConfig(20).construct() is LinkedTreeMap<*, *>)
        assertTrue(PlatformConfig(10).construct() is ArrayDeque<*>)
    }

    @Test
    fun stripsBodyAndTellsEndToEndHeaders() {
        val response = Response.Builder().request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").body("x".toResponseBody()).build()
        // The stripped response keeps no body, and a null response gives null instead of throwing.
        assertNull(PlatformConfig.stripResponseBody(HttpResponse(response))!!.body)
        assertNull(PlatformConfig.stripResponseBody(null))
        // Connection is a hop-by-hop header in HTTP, so it is reported as not end-to-end, while
        // content-type is.
        assertFalse(PlatformConfig.isEndToEndHeader("Connection"))
        assertTrue(PlatformConfig.isEndToEndHeader("content-type"))
    }

    @Test
    fun findsPublicSuffixRule() {
        val rules = "com\nexample.com\nnet\n".toByteArray()
        val labels = arrayOf("example".toByteArray(), "com".toByteArray())
        // Labels example and com give example.com rather than the shorter listed rule com; org
        // matches no listed rule and gives null.
        assertEquals("example.com", PlatformConfig.lookupRule(rules, labels, 0))
        assertNull(PlatformConfig.lookupRule(rules, arrayOf("org".toByteArray()), 0))
    }
}
