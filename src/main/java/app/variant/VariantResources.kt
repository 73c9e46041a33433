/*
 * Builds per-variant screen content and gathers stateless helpers. The companion object turns
 * Base64, hex and UTF-8 text into Okio byte strings, converts NDServicePermissions and string
 * lists to and from JSON with a shared Moshi instance, and creates MediaCodec instances by name.
 * The instance methods use `variantId`, fixed at construction, to choose resource ids, guide
 * entries, step positions and the collection that `construct` returns. `probeCapability` combines
 * this class's local and remote version lookups into a selection, and `createAdapter` runs a codec
 * through create, configure and start. The file-level suppression is what lets `encodeUtf8` write
 * ByteString's internal `utf8` member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.variant

import activity.ActivityCallback
import adapter.CodecWrapper
import android.content.Context
import android.media.MediaCodec
import android.util.Log
import com.squareup.moshi.internal.Util
import app.compat.PushWrapper
import app.device.model.ResourceEntry
import bytes.ByteChecks
import codec.CodecConfig
import codec.CodecFactory
import codec.CodecSession
import com.google.gson.internal.ObjectConstructor
import compat.loader.ModuleVersionProvider
import compat.loader.ResourceProvider
import compat.loader.ResourceUtils
import config.ConfigHolder
import decoder.DecoderBuffer
import fragment.FragmentCallback
import hex.HexDigits
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.appsetting.AppSettingStore
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.appsetting.AppSettingService
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import java.util.TreeMap
import java.util.TreeSet
import kotlin.reflect.jvm.internal.impl.protobuf.s_2
import okio.ByteString
import api.download.ResolveResult
import com.google.android.exoplayer2.FormatHolder
import shared.SharedInstance
import trace.TraceSection
import com.squareup.moshi.Types as MoshiTypes
import app.chart.ViewCallback

/**
 * Every value is chosen from `variantId`, so one instance gives one fixed set of answers. The
 * resource getters and `getEntries` have their own cases for ids 10 to 13 and send any other id to
 * `else`, while `construct` tests only 19 and 20.
 */
class VariantResources(val variantId: Int) : s_2, ModuleVersionProvider, ResourceProvider, CodecFactory, ViewCallback,
    ConfigHolder, ObjectConstructor<Any>, ActivityCallback, FragmentCallback {
    companion object {
        @JvmStatic
        fun decodeBase64(text: String): ByteString? {
            // Ignore trailing '=' padding and whitespace.
            var end = text.length
            // Walks back from the end so trailing padding and whitespace are left out of both the
            // size bound and the main loop.
            while (end > 0) {
                val c = text[end - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') break
                end--
            }

            // Each char carries 6 bits, so this bounds the decoded size.
            val limit = end * 6L / 8L
            val out = ByteArray(limit.toInt())
            var outCount = 0
            var inCount = 0

            // `word` is never cleared between groups; the higher bits left from earlier groups
            // fall outside the three bytes taken by the shifts of 16, 8 and 0.
            var word = 0
            for (pos in 0 until end) {
                val c = text[pos]

                val bits: Int
                if (c in 'A'..'Z') {
                    bits = c - 'A'
                } else if (c in 'a'..'z') {
                    bits = c - 'a' + 26
                } else if (c in '0'..'9') {
                    bits = c - '0' + 52
                } else if (c == '+' || c == '-') {
                    bits = 62
                } else if (c == '/' || c == '_') {
                    bits = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    // Whitespace inside the text is skipped and does not advance `inCount`, so it
                    // cannot shift the 4-char grouping.
                    continue
                } else {
                    // Any other character, including '=' before the last data char, makes the
                    // whole decode return null.
                    return null
                }

                // Append this char's 6 bits to the word.
                word = word shl 6 or bits

                inCount++
                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            val lastWordChars = inCount % 4
            when (lastWordChars) {
                1 -> {
                    // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
                    return null
                }
                // Example "TQ": T = 19 and Q = 16, so word = 19 shl 6 or 16 = 1232. Shifting by 12
                // gives 5046272, and shr 16 then yields the single byte 77.
                2 -> {
                    // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }
                3 -> {
                    // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // If we sized our out byte array perfectly, we're done.
            if (outCount == out.size) return ByteString(out)

            // Copy the decoded bytes to a new, right-sized byte array.
            return ByteString(out.copyOf(outCount))
        }

        /** Decodes the hex-encoded bytes and returns their value a byte string. */
        @JvmStatic
        fun decodeHex(text: String): ByteString {
            // An odd length throws IllegalArgumentException before any digit is read.
            require(text.length % 2 == 0) { "Unexpected hex string: $text" }

            val result = ByteArray(text.length / 2)
            for (i in result.indices) {
                // The first char of each pair gives the high nibble. Example: "1f" gives (1 shl 4)
                // + 15 = 31.
                val d1 = HexDigits.decodeHexDigit(text[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(text[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        /** Returns a byte string that encodes the UTF-8 bytes for this UTF-8 string. */
        @JvmStatic
        fun encodeUtf8(text: String): ByteString {
            // The UTF-8 bytes are the content, and the original text is stored on the same byte
            // string so it matches those bytes.
            val byteString = ByteString(text.toByteArray(Charsets.UTF_8))
            byteString.utf8 = text
            return byteString
        }

        @JvmStatic
        fun permissionsToJson(permissions: NDServicePermissions?): String? {
            // A null `permissions` gives null without using Moshi. Any exception during
            // serialization is printed and also gives null, so callers cannot tell the two cases
            // apart.
            return try {
                permissions?.let {
                    val moshi = DalretiaMoshiProvider.moshi
                    moshi.adapter(NDServicePermissions::class.java).toJson(permissions)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun listToJson(list: List<*>?): String? {
            return try {
                // The adapter is always built for List<String>, whatever the element type of
                // `list` is. Like the other JSON helpers, it returns null on null input or on any
                // exception.
                val type = MoshiTypes.newParameterizedType(List::class.java, String::class.java)
                list?.let {
                    val moshi = DalretiaMoshiProvider.moshi
                    moshi.adapter<Any>(type, Util.NO_ANNOTATIONS, null).toJson(list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /** Returns a byte string equal to the given bytes. */
        @JvmStatic
        fun toByteString(byte: ByteArray): ByteString {
            val byteCount = byte.size
            ByteChecks.checkOffsetAndCount(byte.size, 0, byteCount)
            // `copyOfRange` makes a new array, so later writes to the caller's array do not reach
            // the returned byte string.
            return ByteString(byte.copyOfRange(0, byteCount))
        }

        @JvmStatic
        fun permissionsFromJson(json: String?): NDServicePermissions? {
            return try {
                when {
                    // Malformed JSON or a type mismatch raises an exception inside the try, which
                    // turns into null.
                    json != null -> DalretiaMoshiProvider.moshi.adapter(NDServicePermissions::class.java).fromJson(json)
                    else -> null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun listFromJson(json: String?): List<*>? {
            return try {
                val type = MoshiTypes.newParameterizedType(List::class.java, String::class.java)
                json?.let {
                    // The result of `fromJson` is cast to List<*>. A JSON `null` literal gives
                    // null, and any parse failure is caught below and also gives null.
                    DalretiaMoshiProvider.moshi.adapter<Any>(type, Util.NO_ANNOTATIONS, null).fromJson(json) as List<*>?
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun createCodec(configuration: CodecConfig): MediaCodec {
            // The codec is looked up by the exact name in `codecInfo`, and creation is wrapped in
            // its own trace section. If `createByCodecName` throws, the exception reaches the
            // caller.
            val decoderName = configuration.codecInfo.name
            TraceSection.beginSection("createCodec:$decoderName")
            val codec = MediaCodec.createByCodecName(decoderName)
            TraceSection.endSection()
            return codec
        }
    }

    fun getSharedInstance(): SharedInstance {
        // The instance is checked again inside a lock on its class, so concurrent callers get one
        // SharedInstance.
        return SharedInstance.instance ?: synchronized(SharedInstance::class.java) {
            SharedInstance.instance ?: SharedInstance().also { SharedInstance.instance = it }
        }
    }

    /**
     * `service` is used only when the first store is created. Calls after that return the existing
     * instance and ignore the argument.
     */
    fun getAppSettingStore(service: AppSettingService): AppSettingStore {
        return AppSettingStore.instance ?: synchronized(AppSettingStore::class.java) {
            AppSettingStore.instance ?: AppSettingStore(service).also { AppSettingStore.instance = it }
        }
    }

    override fun clear() {
    }

    override fun getTitleResId(): Int {
        // Variants 11 and 12 share a title. Every id other than 10 to 13 falls to the `else`
        // value.
        val resId = when (variantId) {
            10 -> 2131886791
            11 -> 2131886795
            12 -> 2131886795
            13 -> 2131886797
            else -> 2131886800
        }
        return resId
    }

    /**
     * Each list is built fresh on every call. Variant 13 has no entries, and any unlisted variant
     * gets the same three entries as variant 10. Entries that carry a LinkPageURL ordinal use 4 as
     * their third argument, and the others use 0 and 6.
     */
    override fun getEntries(): List<ResourceEntry> {
        return when (variantId) {
            10 -> {
                arrayOf(
                    ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4),
                    ResourceEntry(2131887354, 0, 6),
                    ResourceEntry(R.string.guide_scan_keep_near, 0, 6)
                ).asList()
            }

            11 -> {
                arrayOf(
                    ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4),
                    ResourceEntry(R.string.guide_scan_keep_near, 0, 6),
                    ResourceEntry(R.string.guide_ecn_turn_on, 0, 6),
                    ResourceEntry(R.string.guide_ecn_how_to, LinkPageURL.HOW_TO_TURN_ON_ECN.ordinal, 4),
                    ResourceEntry(R.string.guide_ecn_same_network, 0, 6)
                ).asList()
            }

            13 -> {
                emptyList()
            }

            12 -> {
                arrayOf(
                    ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4),
                    ResourceEntry(R.string.guide_scan_keep_near, 0, 6),
                    ResourceEntry(2131887423, 0, 6),
                    ResourceEntry(2131887424, 0, 6)
                ).asList()
            }
            else -> {
                arrayOf(
                    ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4),
                    ResourceEntry(2131887354, 0, 6),
                    ResourceEntry(R.string.guide_scan_keep_near, 0, 6)
                ).asList()
            }
        }
    }

    override fun getSubtitleResId(): Int {
        val resId = when (variantId) {
            10 -> 2131887334
            11 -> 2131887398
            12 -> 2131887398
            13 -> 2131886173
            else -> 2131887435
        }
        return resId
    }

    override fun getHelpResId(): Int? {
        // Variant 12 has no help text and returns null, so callers must handle a missing id.
        val resId = when (variantId) {
            10 -> 2131887338
            11 -> 2131887411
            12 -> null
            13 -> 2131886173
            else -> 2131887298
        }
        return resId
    }

    override fun getMessageResId(): Int {
        val resId = when (variantId) {
            10 -> 2131887332
            11 -> 2131887396
            12 -> 2131887425
            13 -> 2131886173
            else -> 2131887471
        }
        return resId
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun reset() {
    }

    /**
     * Queries the `provider` argument, not this instance, so any ModuleVersionProvider can be
     * probed. When there is no local version (0), the remote lookup is made with `true` instead of
     * `false`.
     */
    override fun probeCapability(context: Context, shortName: String, provider: ModuleVersionProvider): ResolveResult {
        val resolveResult  = ResolveResult()
        resolveResult.localVersion = provider.getLocalVersion(context, shortName)

        resolveResult.remoteVersion = if (resolveResult.localVersion != 0) {
            provider.getRemoteVersion(context, shortName, false)
        } else {
            provider.getRemoteVersion(context, shortName, true)
        }

        // Both versions 0 gives 0. A local version at least as new as the remote one gives -1, and
        // only a newer remote gives 1. Example: local 3 and remote 5 give 1, local 5 and remote 5
        // give -1, and local 0 and remote 2 give 1.
        resolveResult.selection = when {
            resolveResult.localVersion == 0 && resolveResult.remoteVersion == 0 -> 0
            resolveResult.localVersion >= resolveResult.remoteVersion -> -1
            else -> {
                1
            }
        }
        return resolveResult
    }

    override fun getTimestampOffset(timestampUs: Long): Int {
        return 0
    }

    override fun getActionResId(): Int {
        val resId = when (variantId) {
            10 -> 2131887387
            11 -> 2131887387
            12 -> 2131887387
            13 -> 2131886173
            else -> 2131887387
        }
        return resId
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getRemoteVersion(context: Context, shortName: String, didUpdate: Boolean): Int {
        // Both version lookups delegate to ResourceUtils, so `probeCapability(context, name,
        // this)` compares the same sources the rest of the app would read.
        return ResourceUtils.getRemoteVersion(context, shortName, didUpdate)
    }

    override fun getStepIndex(position: Int): Pair<Int, Int> {
        // Each map links a view id to a 1-based step number, and the second value returned is the
        // total step count for the variant.
        val pairList = when (variantId) {
            10 -> arrayOf(
                2131362454 to 1,
                2131363300 to 2,
                2131362463 to 3
            ).toMap()

            11 -> arrayOf(
                2131362454 to 1,
                2131363302 to 2,
                2131362463 to 3
            ).toMap()

            12 -> arrayOf(
                2131362454 to 1,
                2131362959 to 2,
                2131362965 to 3,
                2131362966 to 4,
                2131362463 to 5
            ).toMap()

            13 -> arrayOf(
                2131362908 to 1,
                2131363407 to 2
            ).toMap()
            else -> arrayOf(
                2131362454 to 1,
                2131363300 to 2,
                2131362463 to 3
            ).toMap()
        }
        // An unknown position counts as step 1. Example for variant 12: position 2131362965 gives
        // (3, 5), and any id not in the map gives (1, 5).
        return (pairList[position] ?: 1) to pairList.size
    }

    override fun getAltResId(): Int? {
        // Only variant 13 has an alternate id, and every other variant returns null.
        val resId = when (variantId) {
            10 -> null
            11 -> null
            12 -> null
            13 -> 2131886260
            else -> null
        }
        return resId
    }

    override fun readData(
        sampleHolder: FormatHolder,
        formatHolder: DecoderBuffer,
        readFlags: Int
    ): Int {
        // Marks the buffer as end of stream and reports it as read.
        formatHolder.flags = 4
        return -4
    }

    override fun createAdapter(configuration: CodecConfig): CodecSession {
        // Declared outside the try so the catch can see a codec that was created before a later
        // step failed.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            TraceSection.beginSection("configureCodec")
            // The codec must be configured before `start`, which is why the steps run in this
            // order. The flags value of 0 configures it as a decoder rather than an encoder.
            codec.configure(
                configuration.mediaFormat, configuration.surface, configuration.crypto, /* flags= */ 0
            )
            TraceSection.endSection()
            TraceSection.beginSection("startCodec")
            codec.start()
            TraceSection.endSection()
            return CodecWrapper(codec)
        } catch (e: Exception) {
            // Releases a codec that was created but failed to configure or start, then rethrows.
            // If creation itself failed, `codec` is still null and nothing is released.
            codec?.release()
            throw e
        }
    }

    override fun registerBreadcrumbHandler(handler: PushWrapper?) {
        // The handler is never stored or used. Level 3 is Log.DEBUG, so the message is written
        // only when debug logging is enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null)
        }
    }

    override fun getCaptionResId(): Int {
        // Variant 13 shares the default caption, while 10, 11 and 12 each have their own.
        val resId = when (variantId) {
            10 -> 2131887339
            11 -> 2131887412
            12 -> 2131887427
            13 -> 2131887302
            else -> 2131887302
        }
        return resId
    }

    override fun getLocalVersion(context: Context, shortName: String): Int {
        return ResourceUtils.getLocalVersion(context, shortName)
    }

    override fun getLabelResId(): Int {
        // Variants 10, 11 and 12 share the `else` label, and only 13 differs.
        val resId = when (variantId) {
            10 -> 2131887388
            11 -> 2131887388
            12 -> 2131887388
            13 -> 2131886173
            else -> 2131887388
        }
        return resId
    }

    override fun getHintResId(): Int {
        // Unlike the title and button, variants 11 and 12 have separate hints here.
        val resId = when (variantId) {
            10 -> 2131887333
            11 -> 2131887397
            12 -> 2131887426
            13 -> 2131886173
            else -> 2131887472
        }
        return resId
    }

    override fun getButtonResId(): Int {
        // Variants 11 and 12 share one button id, while 10 and the `else` case each have their
        // own.
        val resId = when (variantId) {
            10 -> 2131887335
            11 -> 2131887399
            12 -> 2131887399
            13 -> 2131886173
            else -> 2131887436
        }
        return resId
    }

    override fun logEvent(timestamp: Long, message: String) {
    }

    override fun construct(): Any {
        // No collection depends on variants 10 to 13. Only ids 19 and 20 give sorted containers,
        // and every other id gives a new empty ArrayList.
        return when (variantId) {
            19 -> TreeMap<Any,Any>()
            20 -> TreeSet<Any>()
            else -> ArrayList<Any>()
        }
    }

    override fun getPositiveResId(): Int? {
        // Variant 12 returns null here, as it does for help text, while all other variants except
        // 13 fall back to the id that variant 10 uses.
        val resId = when (variantId) {
            10 -> 2131887367
            11 -> 2131887406
            12 -> null
            13 -> 2131886173
            else -> 2131887367
        }
        return resId
    }
}
