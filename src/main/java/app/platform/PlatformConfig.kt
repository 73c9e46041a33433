/*
 * Builds an object whose only stored value, mode, decides what most of its interface methods
 * return: resource ids, guide entries, step tables and, for construct, which empty container to
 * create. Modes 10 to 13 get their own branches in the resource methods, and any other mode falls
 * through to a default branch. Other members ignore mode: lazy singletons for the local cache and
 * store, a stack-trace trimmer, codec-list passthroughs, a two-stage version probe and
 * fixed-answer callbacks. The companion holds static helpers: a deadline-ordered timeout queue
 * whose scheduleTimeout and awaitTimeout share AsyncTimeout.head and AsyncTimeout.condition, HTTP
 * header and body helpers, and a binary search over a byte table of rules.
 */
package app.platform

import analytics.EventSink
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.util.Log
import api.download.ResolveResult
import api.download.UnseekableTable
import app.chart.ViewCallback
import app.device.model.ResourceEntry
import app.dialog.DialogActionEvent
import cache.LocalCache
import clock.TimeSource
import codec.CodecCatalog
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import compat.loader.ModuleVersionProvider
import compat.loader.PriorityThread
import compat.loader.ResourceProvider
import extractor.MediaInput
import extractor.SeekTable
import http.HttpResponse
import io.mirilin.dalretia.R
import io.mirilin.dalretia.url.LinkPageURL
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.jvm.internal.impl.protobuf.s_2
import store.LocalStore
import timeout.AsyncTimeout
import trace.TraceTrimmer

/**
 * Nothing but the constructor sets mode, so every mode-dependent answer stays the same for the
 * life of an instance.
 */
class PlatformConfig(@JvmField val mode: Int) : TimeSource, s_2, ResourceProvider,
    CodecCatalog, DialogActionEvent, ViewCallback, ObjectConstructor<Any>, TraceTrimmer,
    EventSink {

    /**
     * Double-checked lazy singleton: a non-null instance is returned without locking, and only the
     * first callers contend for the class lock.
     */
    fun getCacheInstance(context: Context): LocalCache {
        val existing = LocalCache.instance
        if (existing != null) {
            return existing
        }
        val created = synchronized(LocalCache::class.java) {
            val applicationContext = context.applicationContext
            // The check is repeated inside the lock so that two threads that both saw null on the
            // fast path cannot both construct a cache. The application context is stored, so the
            // singleton never holds the caller's own context.
            LocalCache.instance ?: LocalCache(applicationContext).also { LocalCache.instance = it }
        }
        return created
    }

    /**
     * Same double-checked pattern as getCacheInstance, except that the context passed in goes to
     * the constructor as it is, not its application context.
     */
    fun getStoreInstance(context: Context): LocalStore {
        val existing = LocalStore.instance
        if (existing != null) {
            return existing
        }
        synchronized(LocalStore::class.java) {
            var created = LocalStore.instance
            if (created == null) {
                created = LocalStore(context)
                LocalStore.instance = created
            }
            return created
        }
    }

    // Collapses repeated runs of frames, keeping at most 10 consecutive repetitions.
    override fun collapseStackTrace(
        stackTrace: Array<StackTraceElement>
    ): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen, which gives the candidate length of
        // a repeating block.
        val lastIndex: HashMap<StackTraceElement, Int> = HashMap<StackTraceElement, Int>()
        val trimmed =
            arrayOfNulls<StackTraceElement>(stackTrace.size)
        var repeatCount = 1
        var length = 0
        var index = 0
        while (index < stackTrace.size) {
            val stackTraceElement = stackTrace[index]
            val previousIndex = lastIndex[stackTraceElement]
            var lastOfRun = index
            var repeated = false
            if (previousIndex != null) {
                // The span is the distance back to the previous occurrence, so a block is treated
                // as repeated only if the span frames starting here equal the span frames starting
                // at that occurrence.
                val span = index - previousIndex
                if (index + span <= stackTrace.size) {
                    repeated = true
                    for (offset in 0 until span) {
                        if (stackTrace[previousIndex + offset] != stackTrace[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                    if (repeated) {
                        // repeatCount is 1 after the first copy of a block, so at most 9 more
                        // copies are kept. For example, 12 repetitions of the pair A B (24 frames)
                        // come out as 10 pairs (20 frames).
                        if (repeatCount < 10) {
                            System.arraycopy(stackTrace, index, trimmed, length, span)
                            length += span
                            repeatCount++
                        }
                        // Blocks beyond the limit are still skipped as a whole, because index
                        // jumps past lastOfRun whether or not they were copied.
                        lastOfRun = index + span - 1
                    }
                }
            }
            // A frame that does not continue a run is always kept and restarts the repeat count.
            if (!repeated) {
                trimmed[length] = stackTrace[index]
                length++
                repeatCount = 1
            }
            // Only the first frame of each block is recorded here, so frames skipped inside a
            // block keep their older index.
            lastIndex[stackTraceElement] = index
            index = lastOfRun + 1
        }
        val array = arrayOfNulls<StackTraceElement>(length)
        System.arraycopy(trimmed, 0, array, 0, length)
        // requireNoNulls holds because exactly the first length slots were written. When nothing
        // was dropped, the input array itself is returned rather than a copy.
        return if (length < stackTrace.size) array.requireNoNulls() else stackTrace
    }

    override fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * Like the other ResId getters below, modes 12 and 13 share a value, and any mode outside 10
     * to 13 takes the else branch.
     */
    override fun getTitleResId(): Int = when (this.mode) {
        10 -> 2131886790
        11 -> 2131886797
        12, 13 -> 2131886792
        else -> 2131886799
    }

    /**
     * The index must lie in 0 until getCodecCount(); the lookup goes straight to MediaCodecList
     * with no caching.
     */
    override fun getCodecInfo(i: Int): MediaCodecInfo =
        MediaCodecList.getCodecInfoAt(i)

    override fun getEntries(): List<ResourceEntry> {
        val arr: Array<ResourceEntry> = when (this.mode) {
            10 -> arrayOf(
                ResourceEntry(2131887313, 0, 6),
                ResourceEntry(2131887312, 0, 6)
            )

            11 -> arrayOf(
                ResourceEntry(2131887358, 0, 6),
                ResourceEntry(2131887354, 0, 6),
                ResourceEntry(2131887351, 0, 6)
            )

            // Only this branch gives an entry a non-zero second argument (the ordinal of
            // LinkPageURL.CUBE_NOT_GREEN_LIGHT) and 4 as its third; every other entry uses 0 and
            // 6.
            12, 13 -> arrayOf(
                ResourceEntry(R.string.guide_cube_not_green_light, LinkPageURL.CUBE_NOT_GREEN_LIGHT.ordinal, 4),
                ResourceEntry(R.string.guide_scan_keep_near, 0, 6)
            )

            else -> arrayOf(
                ResourceEntry(R.string.guide_scan_keep_near, 0, 6),
                ResourceEntry(2131887470, 0, 6)
            )
        }
        // A new list is built on each call, so callers never share a mutable array.
        return listOf(*arr)
    }

    override fun getSubtitleResId(): Int = when (this.mode) {
        10 -> 2131887316
        11 -> 2131887362
        12, 13 -> 2131887398
        else -> 2131887457
    }

    /**
     * Returns null for modes outside 10 to 13, so callers must handle a missing help text.
     */
    override fun getHelpResId(): Int? = when (this.mode) {
        10, 11 -> 2131887366
        12, 13 -> 2131887042
        else -> null
    }

    override fun getMessageResId(): Int = when (this.mode) {
        10 -> 2131887314
        11 -> 2131887360
        12, 13 -> 2131887417
        else -> 2131887468
    }

    /**
     * Returns -1 for every input, without reading it.
     */
    override fun getDefaultLength(input: MediaInput): Long = -1L

    override fun isSecurePlaybackSupported(
        mimeType: String, codecName: String, codecCapabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean =
        "secure-playback" == mimeType && "video/avc" == codecName

    /**
     * The local version is checked first. A non-zero local version sets selection to -1 and skips
     * the remote query. Otherwise the remote version is fetched with true as the third argument,
     * and a non-zero result sets selection to 1. For example, local 0 and remote 5 give
     * remoteVersion 5 and selection 1, while both 0 leaves selection at ResolveResult's default.
     */
    override fun probeCapability(
        context: Context, moduleId: String, versions: ModuleVersionProvider
    ): ResolveResult {
        val result = ResolveResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        result.remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }
        return result
    }

    override fun createTimer(): SeekTable = UnseekableTable(-9223372036854775807L)

    /**
     * The 12-13 branch and the else branch return the same id, so only modes 10 and 11 differ from
     * the rest.
     */
    override fun getActionResId(): Int =
        when (this.mode) {
            10, 11 -> 2131887071
            12, 13 -> 2131887387
            else -> 2131887387
        }

    /**
     * Reports no HDR support for every type and capability set.
     */
    override fun isHdrSupported(
        s: String, mediaCodecInfo: MediaCodecInfo.CodecCapabilities
    ): Boolean = false

    /**
     * Ticks are ignored.
     */
    override fun onTick(l: Long) = Unit

    // Returns the 1-based position of the given view id (1 if unknown) and the number of steps.
    override fun getStepIndex(viewId: Int): Pair<Int, Int> {
        // Each branch builds a fresh map per call, and its second result is that table's size. The
        // same view id can sit at different positions: in mode 12, 2131361800 is step 4 of 5,
        // while in mode 13 it is step 2 of 3. An id missing from the table cannot be told apart
        // from the first step; in mode 13, an unknown id gives (1, 3).
        val step: Int
        when (this.mode) {
            10 -> {
                val stepPairs: Array<Pair<Int, Int>> = arrayOf(
                    Pair(2131363362, 1),
                    Pair(2131362133, 2),
                    Pair(2131363364, 3),
                    Pair(2131362463, 4),
                    Pair(2131363452, 5),
                    Pair(2131362089, 6),
                    Pair(2131362709, 7)
                )
                val steps: Map<Int, Int> =
                    mapOf(*stepPairs)
                val found: Int? = steps[viewId]
                step = found ?: 1
                return Pair<Int, Int>(step, steps.size)
            }

            11 -> {
                val stepPairs: Array<Pair<Int, Int>> = arrayOf(
                    Pair(2131362454, 1),
                    Pair(2131363301, 2),
                    Pair(2131363717, 3),
                    Pair(2131363364, 4),
                    Pair(2131362463, 5),
                    Pair(2131362709, 6)
                )
                val steps: Map<Int, Int> =
                    mapOf(*stepPairs)
                val found: Int? = steps[viewId]
                step = found ?: 1
                return Pair<Int, Int>(step, steps.size)
            }

            12 -> {
                val stepPairs: Array<Pair<Int, Int>> = arrayOf(
                    Pair(2131362166, 1),
                    Pair(2131362165, 2),
                    Pair(2131362170, 3),
                    Pair(2131361800, 4),
                    Pair(2131362169, 5)
                )
                val steps: Map<Int, Int> =
                    mapOf(*stepPairs)
                val found: Int? = steps[viewId]
                step = found ?: 1
                return Pair<Int, Int>(step, steps.size)
            }

            13 -> {
                val stepPairs: Array<Pair<Int, Int>> = arrayOf(
                    Pair(2131362166, 1),
                    Pair(2131361800, 2),
                    Pair(2131362169, 3)
                )
                val steps: Map<Int, Int> =
                    mapOf(*stepPairs)
                val found: Int? = steps[viewId]
                step = found ?: 1
                return Pair<Int, Int>(step, steps.size)
            }

            else -> {
                val stepPairs: Array<Pair<Int, Int>> = arrayOf(
                    Pair(2131363365, 1),
                    Pair(2131362133, 2),
                    Pair(2131362463, 3)
                )
                val steps: Map<Int, Int> =
                    mapOf(*stepPairs)
                val found: Int? = steps[viewId]
                step = found ?: 1
                return Pair<Int, Int>(step, steps.size)
            }
        }
    }

    /**
     * The bundle is never read. At most a debug line is written, and only when the tag is loggable
     * at level 3 (Log.DEBUG).
     */
    override fun logToAnalytics(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * Unlike most getters here, modes 12 and 13 get separate captions.
     */
    override fun getCaptionResId(): Int {
        return when (this.mode) {
            10 -> 2131887329
            11 -> 2131887371
            12 -> 2131887302
            13 -> 2131887340
            else -> 2131887455
        }
    }

    /**
     * As in getActionResId, the 12-13 and else branches agree.
     */
    override fun getLabelResId(): Int {
        return when (this.mode) {
            10, 11 -> 2131887365
            12, 13 -> 2131887388
            else -> 2131887388
        }
    }

    override fun getHintResId(): Int {
        return when (this.mode) {
            10 -> 2131887315
            11 -> 2131887361
            12, 13 -> 2131887418
            else -> 2131887469
        }
    }

    override fun getButtonResId(): Int {
        return when (this.mode) {
            10 -> 2131887317
            11 -> 2131887082
            12, 13 -> 2131887399
            else -> 2131887458
        }
    }

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    override fun isSkippable(): Boolean = false

    /**
     * Only modes 12 and 13 have an alternative text; every other mode gets null.
     */
    override fun getAltResId(): Int? =
        when (this.mode) {
            12, 13 -> 2131887080
            else -> null
        }

    /**
     * This switch uses modes 20 and 19, unlike the resource getters. Modes 10 to 13 and every
     * other value get an ArrayDeque.
     */
    override fun construct(): Any = when (this.mode) {
        20 -> LinkedTreeMap<Any, Any>()
        19 -> ConcurrentHashMap<Any, Any>()
        else -> ArrayDeque<Any>()
    }

    /**
     * Returns null outside modes 10 to 13, like getHelpResId.
     */
    override fun getPositiveResId(): Int? {
        return when (this.mode) {
            10, 11 -> 2131887367
            12, 13 -> 2131887041
            else -> null
        }
    }

    companion object {

        // Inserts the node into the queue, which is kept sorted by time left until timeout.
        @JvmStatic
        fun scheduleTimeout(node: AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            // The first call creates a sentinel head, which is never timed out itself, and starts
            // a daemon watchdog thread so the queue does not keep the process alive.
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                PriorityThread("Okio Watchdog").apply {
                    isDaemon = true
                    start()
                }
            }

            val nanoTime: Long = System.nanoTime()
            // With both a timeout and a deadline, the earlier one wins. With now = 1000,
            // timeoutNanos = 500 and a deadline at 1300, timeoutAt = min(500, 300) + 1000 = 1300.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + nanoTime
            } else {
                // A zero timeout with no deadline leaves nothing to schedule, and that case throws
                // AssertionError.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }

            // Ordering uses time remaining relative to now, not raw timeoutAt values, because
            // System.nanoTime values are only meaningful as differences and may wrap.
            val remainingNanos: Long = node.timeoutAt - nanoTime
            var previous: AsyncTimeout = AsyncTimeout.head!!
            var next: AsyncTimeout?
            while (true) {
                next = previous.next
                // The walk moves past nodes with an equal remaining time, so nodes due at the same
                // moment keep their insertion order.
                if (next == null || remainingNanos < next.timeoutAt - nanoTime) break
                previous = next
            }

            node.next = next
            previous.next = node
            // The watchdog only needs waking when the new node becomes the first in the queue,
            // because only then does its current wait target move earlier.
            if (previous === AsyncTimeout.head) {
                AsyncTimeout.condition.signal()
            }
        }

        @JvmStatic
        fun stripResponseBody(response: HttpResponse?): HttpResponse? {
            var result: HttpResponse? = response
            if (result?.body != null) {
                val builder = result.newBuilder()
                builder.body = null
                result = builder.build()
            }
            return result
        }

        // Returns the timed-out node, the head when the queue stayed idle, or null to wait again.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            // Relies on scheduleTimeout having created the head first.
            val head: AsyncTimeout = AsyncTimeout.head!!
            val node: AsyncTimeout? = head.next
            if (node == null) {
                val startNanos: Long = System.nanoTime()
                // The null return covers a wake-up before the idle period ends and a node added
                // during the wait. The head is returned only when the queue is still empty and the
                // full idle period has passed.
                AsyncTimeout.condition.await(
                    AsyncTimeout.IDLE_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) {
                    return AsyncTimeout.head
                }
                return null
            }
            val nanoTime: Long = System.nanoTime()
            // While the first node is not yet due, waits until it is due and returns null so the
            // caller checks again. A signal from scheduleTimeout ends the wait early when an
            // earlier node is inserted.
            val waitNanos: Long = node.timeoutAt - nanoTime
            if (waitNanos > 0L) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // The expired first node is unlinked and its next cleared, so it keeps no reference
            // into the queue.
            AsyncTimeout.head!!.next = node.next
            node.next = null
            node.state = 2
            return node
        }

        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean {
            // Returns false for these eight connection-level header names in any letter case and
            // true for all other names. A null name matches none of them, so it returns true.
            return !"Connection".equals(header, ignoreCase = true) && !"Keep-Alive".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authenticate".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authorization".equals(
                header,
                ignoreCase = true
            ) && !"TE".equals(
                header,
                ignoreCase = true
            ) && !"Trailers".equals(
                header,
                ignoreCase = true
            ) && !"Transfer-Encoding".equals(
                header,
                ignoreCase = true
            ) && !"Upgrade".equals(header, ignoreCase = true)
        }

        // Binary search over newline-separated rules for the one equal to the dot-joined labels.
        @JvmStatic
        fun lookupRule(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // bytes must hold sorted, newline-terminated rules, compared as unsigned bytes. The
            // labels from labelIndex onward are matched as if joined with dots. The final line
            // must end in a newline byte (10), or the scan for a line's end runs past the array.
            var low = 0
            var high: Int = bytes.size

            while (low < high) {
                // Step back from the midpoint to the start of its line.
                var mid = (low + high) / 2
                // If no newline comes before mid, the loop stops at -1, so the first line starts
                // at 0.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val lineStart: Int = mid + 1
                // end starts at 1, which assumes every rule line holds at least one byte.
                var end = 1
                while (bytes[lineStart + end] != 10.toByte()) {
                    end++
                }
                val lineEnd = lineStart + end
                val ruleLength = lineEnd - lineStart

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var ruleByte = 0
                var compareResult = 0

                while (true) {
                    val labelValue: Int
                    // A dot is compared between labels. labelByte was set to -1 so that the shared
                    // increment after the dot brings it back to 0.
                    if (expectDot) {
                        labelValue = '.'.code
                        expectDot = false
                    } else {
                        labelValue = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val ruleValue = bytes[lineStart + ruleByte].toInt() and 0xff
                    // Masking with 0xff makes bytes from 0x80 upward sort after ASCII, matching
                    // the table's unsigned order.
                    compareResult = labelValue - ruleValue
                    if (compareResult != 0) {
                        break
                    }
                    ruleByte++
                    labelByte++
                    if (ruleByte == ruleLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    labelByte = -1
                }
                // A positive difference means the labels sort after this rule, so the search
                // continues from the next line. A negative one falls through to search the lower
                // half.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // Equal so far: compare the bytes left on each side.
                    val ruleBytesLeft = ruleLength - ruleByte
                    // Remaining bytes of later labels are summed without their dots. For labels co
                    // and uk against the rule co.uk, both sides end with 0 bytes left, so co.uk is
                    // returned. If labels are left over, the search moves up; if rule bytes are
                    // left over, it moves down.
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (nextLabel in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[nextLabel].size
                    }
                    if (labelBytesLeft >= ruleBytesLeft) {
                        if (labelBytesLeft <= ruleBytesLeft) {
                            return String(bytes, lineStart, ruleLength, StandardCharsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                // high becomes the newline before the rejected line, or -1 for the first line,
                // which ends the loop.
                high = mid
            }
            return null
        }
    }
}
