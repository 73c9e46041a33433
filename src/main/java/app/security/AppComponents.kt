/*
 * Bundles several unrelated implementations whose behaviour is picked by the integer variant fixed
 * at construction: most overrides switch on it to return resource ids, guide entries, step
 * positions, a collection or a version choice. The companion decrypts keystore-protected text,
 * where decrypt asks secretKey for an AES key that is loaded from the Android keystore or
 * generated there on first use. It also holds suspend wrappers that forward history queries to the
 * service reached through DalretiaAccess. Two getters build a single shared repository each,
 * guarded by a lock on the repository class, so only the DAOs and services passed on the first
 * successful call are used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.security

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import codec.CodecConfig
import codec.CodecFactory
import codec.CodecSession
import com.google.android.gms.internal.measurement.k0_2
import com.google.common.base.Function
import com.google.gson.internal.ObjectConstructor
import crash.StackTrimmer
import dao.EcButtonDao
import dao.EventDao
import dao.PowerHistoryDao
import dao.PwdChannelInfoDao
import app.device.model.ResourceEntry
import app.chart.ViewCallback
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.devices.DeviceRepository
import io.mirilin.dalretia.data.services.ServiceRepository
import io.mirilin.dalretia.storage.cache.dao.VideoDao
import io.mirilin.dalretia.storage.db.dao.DeviceDao
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.device.DeviceService
import io.mirilin.product.dalretia.services.device.association.AssociationService
import io.mirilin.product.dalretia.services.device.model.v1.enums.HistoricalPeriodType
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceScope
import io.mirilin.product.dalretia.services.store.StoreService
import java.io.IOException
import java.lang.reflect.Constructor
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.collections.EmptyList
import kotlin.reflect.jvm.internal.impl.protobuf.s_2
import kotlin.reflect.jvm.internal.impl.storage.k_2
import compat.loader.ModuleVersionProvider
import compat.loader.ResourceProvider
import media.MimeTypeUtil
import media.PlatformInfo
import media.TraceSection
import api.download.ResolveResult
import cachedao.MyServiceDao
import dao.ServiceDaoImpl
import cachedao.ServiceDetailDao
import support.Filter
import tasks.ResourceSource
import tasks.SettingsResult
import app.variant.VariantResources

/**
 * variant is the only instance field; every variant-dependent method reads it in a when, and any
 * value not listed there falls to that method's else branch.
 */
class AppComponents(
    @JvmField val variant: Int,
) : StackTrimmer, s_2, ResourceProvider, CodecFactory, ViewCallback, Function<Any?, Any?>, ObjectConstructor<Any>,
    ResourceSource, Filter {

    companion object {

        @JvmField
        var primaryInstance: AppComponents? = null

        @JvmField
        var secondaryInstance: AppComponents? = null

        /**
         * Decrypts text stored as a Base64 IV and a Base64 cipher text separated by ']',
         * using the AES/GCM key kept in the Android keystore.
         */
        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class,
            UnrecoverableKeyException::class,
            CertificateException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * The input must hold exactly one ']', splitting into IV and cipher text, so "IV]CT"
         * decrypts while text with none or two separators gives the empty string without touching
         * the keystore.
         */
        fun decrypt(encryptedText: String): String {
            val parts = encryptedText.split("]".toRegex())
            return if (parts.size == 2) {
                val iv = Base64.decode(parts[0], Base64.DEFAULT)
                val cipherBytes = Base64.decode(parts[1], Base64.DEFAULT)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // 128 is the GCM tag length in bits; doFinal checks the tag and throws
                // AEADBadTagException, a BadPaddingException, when data or key do not match.
                val spec = GCMParameterSpec(128, iv)
                // secretKey creates a new key if the alias is absent, so text encrypted under an
                // earlier key then fails the tag check instead of decrypting.
                cipher.init(Cipher.DECRYPT_MODE, this.secretKey(), spec)

                // GCM expects the tag appended to the cipher text, so the second Base64 part must
                // contain both.
                val plainBytes = cipher.doFinal(cipherBytes)
                String(plainBytes, Charsets.UTF_8)
            } else {
                // Invalid format yields an empty string
                ""
            }
        }

        /**
         * Reaches the historical service through the handler of the instance returned by
         * DalretiaAccess.requireInstance and passes the fixed value 30 as the last argument on
         * every call.
         */
        @JvmStatic
        suspend fun fetchAggregatedData(
            deviceId: String,
            scope: NDDeviceScope,
            timestamp: Long,
            endTimestamp: Long
        ) = DalretiaAccess.requireInstance()
            .handler
            .historicalService
            .getDeviceAggregatedData(
                deviceId,
                scope,
                timestamp,
                endTimestamp,
                30
            )

        /**
         * Passes all arguments straight through, so paging and the meaning of offset are decided
         * by getDeviceHistoryData.
         */
        @JvmStatic
        suspend fun fetchDeviceHistory(
            deviceId: String,
            scope: NDDeviceScope,
            timestamp: Long,
            periodType: HistoricalPeriodType,
            offset: Int
        ) = DalretiaAccess.requireInstance()
            .handler
            .historicalService
            .getDeviceHistoryData(
                deviceId,
                scope,
                timestamp,
                periodType,
                offset
            )

        /**
         * Same query as fetchDeviceHistory with scope TEMPERATURE, period DAY and offset 1 filled
         * in, leaving only the device and the timestamp to the caller.
         */
        @JvmStatic
        suspend fun fetchDailyTemperature(deviceId: String, timestamp: Long) =
            fetchDeviceHistory(
                deviceId = deviceId,
                scope = NDDeviceScope.TEMPERATURE,
                timestamp = timestamp,
                periodType = HistoricalPeriodType.DAY,
                offset = 1
            )

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class,
            UnrecoverableKeyException::class,
            CertificateException::class
        )
        fun secretKey(): SecretKey {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The AndroidKeyStore must be loaded, with a null parameter, before getKey can be
            // called.
            keyStore.load(null)
            // The alias "UserAccount" is used both to look up and to generate, so the first call
            // creates the key and later calls return that same stored key.
            val key = keyStore.getKey("UserAccount", null)
            if (key != null) {
                // An entry under this alias that is not a SecretKey makes this cast throw
                // ClassCastException.
                return key as SecretKey
            }

            // AES-256 key for GCM mode
            val paramsBuilder = KeyGenParameterSpec.Builder(
                "UserAccount",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
            paramsBuilder.apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
                // With authentication not required, the key can be used for decryption without the
                // user unlocking the device first.
                setUserAuthenticationRequired(false)
            }

            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            keyGenerator.init(paramsBuilder.build())
            // generateKey also stores the key under the alias inside the keystore, which is what
            // lets the lookup above find it next time.
            return keyGenerator.generateKey()
        }
    }

    // Resource ids per variant: 11, 12, 13 and all others
    override fun getTitleResId(): Int = when (variant) {
        11 -> 2131886793
        12 -> 2131886796
        13 -> 2131886798
        else -> 2131886799
    }

    override fun getCaptionResId(): Int = when (variant) {
        11 -> 2131887347
        12 -> 2131887371
        13 -> 2131887302
        else -> 2131887455
    }

    override fun getMessageResId(): Int = when (variant) {
        11 -> 2131887341
        12 -> 2131887360
        13 -> 2131887428
        else -> 2131887447
    }

    /**
     * Every branch returns null, so callers get no id for any variant.
     */
    override fun getAltResId(): Int? = when (variant) {
        11 -> null
        12 -> null
        13 -> null
        else -> null
    }

    /**
     * Variant 11 is the only one that yields null here.
     */
    override fun getHelpResId(): Int? = when (variant) {
        11 -> null
        12 -> 2131887366
        13 -> 2131887298
        else -> 2131887454
    }

    /**
     * Only variant 12 returns a different id; 11, 13 and all others share one value.
     */
    override fun getLabelResId(): Int {
        return when (variant) {
            11 -> 2131887388
            12 -> 2131887365
            13 -> 2131887388
            else -> 2131887388
        }
    }

    /**
     * As with the label, only variant 12 differs from the shared id.
     */
    override fun getActionResId(): Int {
        return when (variant) {
            11 -> 2131887387
            12 -> 2131887071
            13 -> 2131887387
            else -> 2131887387
        }
    }

    /**
     * Null only for variant 11; 12 and 13 share one id.
     */
    override fun getPositiveResId(): Int? = when (variant) {
        11 -> null
        12 -> 2131887367
        13 -> 2131887367
        else -> 2131887453
    }

    override fun getButtonResId(): Int = when (variant) {
        11 -> 2131887344
        12 -> 2131887415
        13 -> 2131887436
        else -> 2131887458
    }

    override fun getHintResId(): Int = when (variant) {
        11 -> 2131887342
        12 -> 2131887414
        13 -> 2131887429
        else -> 2131887448
    }

    override fun getSubtitleResId(): Int = when (variant) {
        11 -> 2131887343
        12 -> 2131887362
        13 -> 2131887435
        else -> 2131887457
    }

    /**
     * Entries that point to a link page pass that LinkPageURL's ordinal as the second argument,
     * the others pass 0; list order sets the display order of the steps.
     */
    override fun getEntries(): List<ResourceEntry> = when (variant) {
        11 -> listOf(
            ResourceEntry(R.string.guide_scan_keep_near, 0, 6),
            ResourceEntry(
                R.string.guide_cube_not_green_light,
                LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal,
                4
            ),
            ResourceEntry(R.string.guide_scan_wait, 0, 6)
        )
        // Variant 12 gets an empty mutable list, while every other branch returns a fixed
        // three-item list.
        12 -> ArrayList()

        13 -> listOf(
            ResourceEntry(
                R.string.guide_cube_not_green_light,
                LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal,
                4
            ),
            ResourceEntry(2131887354, 0, 6),
            ResourceEntry(R.string.guide_scan_keep_near, 0, 6)
        )
        else -> listOf(
            ResourceEntry(
                R.string.guide_cube_not_green_light,
                LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal,
                4
            ),
            ResourceEntry(R.string.guide_scan_keep_near, 0, 6),
            ResourceEntry(
                R.string.guide_broute_id_pwd,
                LinkPageURL.HOW_TO_GET_BROUTE_ID_PWD.ordinal,
                4
            )
        )
    }

    // Maps a view id to its 1-based position (1 when unknown) together with the number of positions
    override fun getStepIndex(id: Int): Pair<Int, Int> {
        // The total is map.size, so it equals the number of ids listed for the variant; for
        // variant 13, id 2131363300 gives (2, 3) and an unlisted id gives (1, 3).
        return when (this.variant) {
            11 -> {
                val map = mapOf(
                    2131362454 to 1,
                    2131362463 to 2,
                )
                (map[id] ?: 1) to map.size
            }
            12 -> {
                val map = mapOf(
                    2131363301 to 1,
                    2131363717 to 2,
                    2131363364 to 3,
                    2131362463 to 4,
                    2131362709 to 5,
                )
                (map[id] ?: 1) to map.size
            }
            13 -> {
                val map = mapOf(
                    2131362454 to 1,
                    2131363300 to 2,
                    2131362463 to 3,
                )
                (map[id] ?: 1) to map.size
            }
            else -> {
                val map = mapOf(
                    2131362454 to 1,
                    2131362188 to 2,
                    2131362463 to 3,
                )
                (map[id] ?: 1) to map.size
            }
        }
    }

    fun getServiceRepository(
        serviceDao: ServiceDaoImpl,
        myServiceDao: MyServiceDao,
        serviceDetailDao: ServiceDetailDao,
        service: StoreService
    ): ServiceRepository {
        // The first check skips the lock once an instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one, and arguments given after
        // the first creation are ignored.
        return ServiceRepository.instance ?: synchronized(ServiceRepository::class.java) {
            ServiceRepository.instance ?: ServiceRepository(
                serviceDao,
                myServiceDao,
                serviceDetailDao,
                service,
            ).also { ServiceRepository.instance = it }
        }
    }

    fun getDeviceRepository(
        ecButtonDao: EcButtonDao,
        eventDao: EventDao,
        powerHistoryDao: PowerHistoryDao,
        pwdChannelInfoDao: PwdChannelInfoDao,
        videoDao: VideoDao,
        deviceDao: DeviceDao,
        deviceService: DeviceService,
        associationService: AssociationService,
    ): DeviceRepository {
        // Same double-checked creation as getServiceRepository, locked on DeviceRepository's class
        // so the two repositories never block each other.
        return DeviceRepository.instance ?: synchronized(DeviceRepository::class.java) {
            DeviceRepository.instance ?: DeviceRepository(
                ecButtonDao,
                eventDao,
                powerHistoryDao,
                pwdChannelInfoDao,
                videoDao,
                deviceDao,
                deviceService,
                associationService,
            ).also { DeviceRepository.instance = it }
        }
    }

    /**
     * Arrays of up to 1024 elements are returned unchanged; for 3000 frames, indexes 0 to 511 and
     * 2488 to 2999 are copied into a new 1024-element array, dropping the middle.
     */
    override fun trimStackTrace(original: Array<out StackTraceElement?>): Array<out StackTraceElement?> {
        if (original.size <= 1024) {
            return original
        }
        // Keeps the first and the last 512 frames
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(original, 0, trimmed, 0, 512)
        System.arraycopy(original, original.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * SystemClock.elapsedRealtime counts time since boot including deep sleep, so it is not
     * affected by wall-clock changes.
     */
    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * Any input that is not a Constructor throws ClassCastException; the result is a Boolean that
     * is true when at least one parameter type is exactly String.
     */
    override fun apply(input: Any?): Any? {
        val constructor = input as Constructor<*>
        return listOf(*constructor.parameterTypes).contains(String::class.java)
    }

    /**
     * A failed result is only logged with its exception; null is returned whether or not the fetch
     * succeeded.
     */
    override fun onSettingsFetched(result: SettingsResult): Any? {
        if (!result.isSuccessful()) {
            Log.e(
                "FirebaseCrashlytics",
                "Error fetching settings.",
                result.getException()
            )
        }
        return null
    }

    override fun probeCapability(
        context: Context,
        contextPackageName: String,
        moduleVersionProvider: ModuleVersionProvider
    ): ResolveResult {
        // Variant 4 prefers the remote version and asks for the local one only when the remote one
        // is 0; every other variant queries both and compares them.
        when(this.variant) {
            4 -> {
                val d = ResolveResult()
                d.remoteVersion = moduleVersionProvider.getRemoteVersion(context, contextPackageName, true)
                // A nonzero remote version selects 1 at once, leaving localVersion unset.
                if (d.remoteVersion != 0) d.selection = 1
                else {
                    d.localVersion = moduleVersionProvider.getLocalVersion(context, contextPackageName)
                    if (d.localVersion != 0) d.selection = -1
                }

                return d
            }
            else -> {
                val d = ResolveResult()
                d.localVersion = moduleVersionProvider.getLocalVersion(context, contextPackageName)
                d.remoteVersion = moduleVersionProvider.getRemoteVersion(context, contextPackageName, true)

                // Both versions at 0 means nothing is available, reported as selection 0.
                if (d.localVersion == 0 && d.remoteVersion == 0) {
                    d.selection = 0
                    return d
                }

                // Equal versions select 1; local 5 with remote 3 gives -1, local 3 with remote 5
                // gives 1, and local 4 with remote 0 gives -1.
                if (d.remoteVersion < d.localVersion) d.selection = -1
                else d.selection = 1

                return d
            }
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(codecConfig: CodecConfig): CodecSession {
        val sdkInt = PlatformInfo.sdkInt
        // Together the two checks hold only from API level S (31) up, so every older level goes to
        // the else branch.
        return if (
             sdkInt >= Build.VERSION_CODES.M &&
             sdkInt >= Build.VERSION_CODES.S) {
            // The track type is derived from the format's MIME type and used both in the trace
            // message and to build the adapter.
            val trackType = MimeTypeUtil.trackTypeOf(codecConfig.format.mimeType)
            TraceSection.log("DMCodecAdapterFactory",
                 "Creating an asynchronous MediaCodec adapter for track type " +
                 PlatformInfo.trackTypeName(trackType))
            k0_2(trackType).p0(codecConfig)
        } else {
            // Below S the work is handed to a VariantResources built with variant 8.
            VariantResources(8).createAdapter(codecConfig)
        }
    }

    /**
     * Variant 20 gives an insertion-ordered map and 21 an insertion-ordered set; every other
     * variant gets a sorted concurrent map, whose keys must be mutually comparable.
     */
    override fun construct(): Any = when (variant) {
        20 -> LinkedHashMap<Any, Any>()
        21 -> LinkedHashSet<Any>()
        else -> ConcurrentSkipListMap<Any, Any>()
    }

    /**
     * Fixes variant to 16, which no when in this class lists, so getEntries, probeCapability,
     * construct and the resource getters all take their else branch for objects built this way.
     */
    constructor(storageManager: k_2, samWithReceiverResolvers: EmptyList) : this(16) {
        k_2.d
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }
}
