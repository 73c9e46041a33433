/*
 * Adapts one wrapped `target` object to many callback, continuation, listener and view-binding
 * interfaces, casting `target` to whatever each member needs, while the integer `type` picks a
 * branch where one interface serves several uses. Other members read notification parameters from
 * a wrapped Bundle, with a fallback from "gcm.n." keys to "gcm.notification." keys and with int,
 * JSON array, boolean and localized-resource lookups built on the plain string lookup. Session
 * members drive analytics session starts through a SessionTracker, and companion helpers serialize
 * posts and build a row binding. Both fields are fixed at construction and shared by all members,
 * and the casts are unchecked, so a target of the wrong class fails with ClassCastException only
 * when a member is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import listener.OnItemClickListener
import analytics.AnalyticsApp
import analytics.AnalyticsFlags
import analytics.ErrorEventListener
import analytics.SessionTracker
import analytics.UploadCallback
import analytics.UploadHandler
import api.ApiCall
import api.ApiCallback
import api.ApiInvocation
import api.ApiResponse
import api.BodyConverter
import callbacks.MergedCallback
import cameraevents.EventListLoader
import cameraui.EventListUpdater
import channels.ChannelEntry
import classdata.ClassDataLookup
import classdata.ClassDataRecord
import dealernav.ToDealerDetail
import dealers.DealerItem
import descriptors.FragmentProvider
import descriptors.packageFragments
import deserialization.DeserializedFragment
import directions.PwdChannelDirections
import events.MeasurementEventListener
import listeners.SharedListener
import resource.Event
import navutil.navigateSafely
import navigation.AllServicesDestination
import net.ResponseContent
import observers.DelegatingObserver
import playback.CameraPlaybackRepository
import preconditions.Checks
import remoteconfig.ConfigClient
import serviceitems.ActivatableServiceEntry
import serviceitems.ServiceEntry
import serviceitems.ShowAllItem
import tasks.PendingTask
import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.TaskSuccessContinuation
import taskutil.TaskUtils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.a_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.m
import com.google.android.gms.tasks.RuntimeExecutionException

import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.repository.DataSource
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import io.mirilin.dalretia.ui.main.account.dealers.DealerListFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.view.CameraCalendarDateView
import io.mirilin.dalretia.ui.main.device.detail.cam.view.OnDateClickListener
import io.mirilin.dalretia.ui.main.service.AllServiceFragment
import io.mirilin.dalretia.ui.main.service.ServiceExploreFragment
import io.mirilin.dalretia.ui.main.service.ServiceExploreViewModel
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.post.model.v2.FeeReport
import io.mirilin.product.dalretia.services.post.model.v2.GeneralPost
import io.mirilin.product.dalretia.services.post.model.v2.MultipleArticlePost
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.post.model.v2.PostFormat
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

import java.io.IOException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.Optional
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture

import kotlin.coroutines.Continuation
import kotlin.reflect.jvm.internal.impl.name.ClassId

import org.json.JSONArray
import org.json.JSONException

import retrofit2.HttpException

/**
 * Every interface method is answered from the same pair of fields, so one instance only works for
 * the members whose casts match the object it was built with.
 */
class PushWrapper(@JvmField val target: Any, @JvmField val type: Int) :
    OnDateClickListener,
    OnItemClickListener,
    TaskContinuation,
    TaskCompleteListener,
    ApiCallback,
    BodyConverter,
    ViewBinding,
    TaskSuccessContinuation,
    ClassDataLookup,
    ErrorEventListener,
    UploadCallback,
    SharedListener {

    /**
     * Wraps a copy made with the Bundle copy constructor, so later changes to the caller's bundle
     * are not seen by the parameter getters.
     */
    constructor(bundle: Bundle) : this(Bundle(bundle), 12)

    /**
     * Fills a HashMap from each binding's key and value; if two bindings share a key, the one
     * iterated later overwrites the earlier.
     */
    constructor(set: Set<*>) : this(HashMap<Any?, Any?>(), 0) {
        for (binding in set as Set<ComponentBinding>) {
            (target as HashMap<Any?, Any?>).put(binding.key, binding.value)
        }
    }

    /**
     * Stores the data source with its own type code so the members that cast `target` to it can
     * tell this instance apart.
     */
    constructor(dataSource: DataSource) : this(dataSource, 23)

    constructor(cameraPlaybackRepository: CameraPlaybackRepository) : this(cameraPlaybackRepository, 22)

    /**
     * The code chooses the target: 24 gives a Moshi adapter for Post, 29 a ConcurrentHashMap, and
     * any other code an insertion-ordered LinkedHashMap.
     */
    constructor(type: Int) : this(
        when (type) {
            24 -> DalretiaMoshiProvider.moshi.adapter(Post::class.java)
            29 -> ConcurrentHashMap<Any?, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        },
        type
    )

    /**
     * Only valid for instances built by `bind`, which wraps a ConstraintLayout.
     */
    override fun getRoot(): View = target as ConstraintLayout

    /**
     * Delegates to the wrapped converter and wraps its result, so a null conversion becomes an
     * empty Optional instead of null.
     */
    override fun convert(value: ResponseContent): Any = Optional.ofNullable(
        (target as BodyConverter).convert(value)
    )

    override fun onUploadResult(
        source: String?,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<*, *>?
    ) {
        (target as UploadHandler).handleUploadResult(source, status, error, body, headers)
    }

    /**
     * Resumes the suspended caller with the call's failure, so the awaiting coroutine throws `t`.
     */
    override fun onFailure(call: ApiCall, t: Throwable) =
        (target as Continuation<Any?>).resumeWith(Result.failure(t))

    /**
     * Turns a completed HTTP call into a coroutine result with three outcomes: a 2xx response with
     * a body succeeds, a 2xx response with a null body fails, and any other status fails with
     * HttpException.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val continuation = target as Continuation<Any?>
        if (response.raw().isSuccessful) {
            val body = response.body()
            // A null body is rejected even on success, and the error message names the interface
            // method taken from the request's ApiInvocation tag.
            if (body == null) {
                val request = call.request()
                // If the request carries no ApiInvocation tag, this throws instead of resuming the
                // continuation.
                val invocation = ApiInvocation::class.java.cast(
                    (request.tags as Map<*, *>)[ApiInvocation::class.java]
                ) ?: throw KotlinNullPointerException()
                val method = invocation.method()
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                        " was null but response body type was declared as non-null"
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        // Non-2xx responses are wrapped whole, so the caller can read the status and error body
        // from the exception.
        continuation.resumeWith(Result.failure(HttpException(response)))
    }

    /**
     * With type 13, waits for both config stores' tasks to finish and then continues on the config
     * executor with a merged callback; any other type returns an already-completed task holding
     * `target`.
     */
    override fun thenOnSuccess(value: Any?): PendingTask = when (type) {
        13 -> {
            val config = target as ConfigClient
            val fetched = config.fetchedStore.get()
            val active = config.activeStore.get()
            // `whenAllComplete` finishes even if one of the two tasks fails, so MergedCallback
            // sees both outcomes.
            val combined = TaskUtils.whenAllComplete(fetched, active)
            val callback = MergedCallback(config, fetched, active, 18)
            combined.continueWithTask(config.executor, callback)
        }

        else -> TaskUtils.forResult(target)
    }

    /**
     * With type 6, turns a finished task carrying a response Bundle into a registration string;
     * any other type just runs `target` as a Callable.
     */
    override fun then(task: PendingTask): Any? = when (type) {
        6 -> {
            // Reads the finished task's result, rethrowing its failure
            val result = synchronized(task.lock) {
                // The task must already be complete; canceled tasks then throw
                // CancellationException, IOExceptions are rethrown unchanged, and other failures
                // are wrapped.
                Checks.checkState(task.complete, "Task is not yet complete")
                if (task.canceled) {
                    throw CancellationException("Task is already canceled.")
                }
                if (IOException::class.java.isInstance(task.exception)) {
                    throw IOException::class.java.cast(task.exception)!!
                }
                val exception = task.exception
                if (exception != null) {
                    throw RuntimeExecutionException(exception)
                }
                task.result
            }
            // A null Bundle is treated like an unavailable service rather than a null result.
            val bundle = result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
            var string = bundle.getString("registration_id")
            // Keys are tried in order: "registration_id", then "unregistered", then "error". For
            // example, a Bundle holding only error="RST" throws INSTANCE_ID_RESET.
            if (string == null) {
                string = bundle.getString("unregistered")
                if (string == null) {
                    val error = bundle.getString("error")
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    }
                    if (error != null) {
                        throw IOException(error)
                    }
                    // The Bundle had none of the three keys, so it is logged with a stack trace
                    // and reported as SERVICE_NOT_AVAILABLE.
                    Log.w("FirebaseInstanceId", "Unexpected response: $bundle", Throwable())
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
            string
        }

        else -> (target as Callable<*>).call()
    }

    /**
     * Scans the package fragments for the class's package and returns the first non-null result
     * from a DeserializedFragment; other fragment kinds are skipped, and null means none matched.
     */
    override fun findClassData(classId: ClassId): ClassDataRecord? {
        for (fragment in packageFragments(target as FragmentProvider, classId.packageFqName)) {
            if (fragment is DeserializedFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Only a null or empty action is accepted, and it is logged as an "_err" event under origin
     * "auto"; any non-empty action throws.
     */
    override fun onEvent(actionString: String?, b: Bundle) =
        if (!TextUtils.isEmpty(actionString)) throw IllegalStateException("Unexpected call on client side")
        else (target as analytics.EventLogger).logEvent("auto", "_err", b)

    /**
     * The type code selects which screen `target` is, and each branch casts `item` to that
     * screen's row model.
     */
    override fun onItemClick(v: View?, position: Int, item: Any?) {
        when (type) {
            2 -> {
                (target as AllServiceFragment).allServiceViewModel().onServiceClick(v, item as NDServiceV2)
            }

            // The three item kinds are told apart by runtime type; an item matching none of them
            // is ignored.
            3 -> {
                ((target as ServiceExploreFragment).viewModelLazy.value as ServiceExploreViewModel).let { service ->
                    // Validate which item is clicked so handle it properly
                    if (item is ShowAllItem) {
                        service.navigationEvent.postValue(Event(AllServicesDestination))
                    } else if (item is ServiceEntry) {
                        service.openService(v, item.service)
                    } else if (item is ActivatableServiceEntry) {
                        // Activatable rows react only when the click came from the activate
                        // button, not from the rest of the row.
                        if (v?.id == R.id.btnActivateService) {
                            service.openActivatePage(
                                item.service.activatePageUrl,
                                item.service.isRedirected
                            )
                        }
                    }
                }
            }

            25 -> (target as PwdChannelListFragment).let {
                // A ChannelEntry opens its own channel number, and any other item opens channel 0
                // in the same area.
                when (item) {
                    is ChannelEntry -> it.findNavController().navigateSafely(
                        PwdChannelDirections.toChannelDetail(
                            item.channelNumber,
                            it.areaName
                        )
                    )

                    else -> it.findNavController().navigateSafely(
                        PwdChannelDirections.toChannelDetail(0, it.areaName)
                    )
                }
            }

            else -> (target as DealerListFragment).also { fragment ->
                (item as DealerItem?)?.let {
                    // A null item is skipped by `?.let`, so nothing is navigated.
                    val controller = fragment.findNavController()
                    it.dealer.run {
                        controller.navigateSafely(
                            ToDealerDetail(
                                this.gatewayUuid,
                                this.dealerId,
                                this.name,
                                this.pid
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Records the chosen date on the view model and, when that date is today, reloads the event
     * list.
     */
    override fun onDateSelected(
        cameraCalendarDateView: CameraCalendarDateView
    ) = (target as CamDetailFragment).run {
        // Update viewmodel "select date" value
        cameraViewModel().also {
            // The timestamp is stored before the reload so the reload runs after the selection has
            // changed.
            it.selectedDate.value = cameraCalendarDateView.getTimestamp()
        }

        // Reload the event list when today's date is selected
        if (DateUtils.isToday(cameraCalendarDateView.dateMillis)) {
            val viewModel = cameraViewModel()
            // Each new event query is mapped through the loader, and the results are observed with
            // the view lifecycle so updates stop when the view is destroyed.
            val data = Transformations.switchMap(viewModel.eventQuery, EventListLoader(viewModel, 1))
            data.observe(viewLifecycleOwner, DelegatingObserver(2, EventListUpdater(this, 3)))
        }
    }

    // Keeps only the "google.c.a." entries and "from"
    fun copyWithoutGoogleKeys() = (target as Bundle).let { sourceBundle ->
        Bundle(sourceBundle).also {
            // Iterates the original's keys while removing from the copy, so the set being iterated
            // never changes during the loop.
            for (key in sourceBundle.keySet()) {
                if (key.startsWith("google.c.a.") || key == "from") continue
                it.remove(key)
            }
        }
    }

    /**
     * Falls back from a "gcm.n." key to its "gcm.notification." form only when the first key is
     * absent and the alternate is present. For example, "gcm.n.title" is read from
     * "gcm.notification.title" if only that key exists.
     */
    fun getStringParam(str: String): String? {
        var key = str
        val bundle = target as Bundle
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val altKey = if (!key.startsWith("gcm.n.")) {
                key
            } else {
                key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(altKey)) {
                key = altKey
            }
        }
        // Returns null when neither key exists or the value is not a String.
        return bundle.getString(key)
    }

    /**
     * Returns null for a missing, empty or non-numeric value, and logs the unparsable case under
     * the key with its "gcm.n." prefix removed.
     */
    fun getIntParam(str: String): Int? {
        val stringParam = getStringParam(str)
        if (!TextUtils.isEmpty(stringParam)) {
            try {
                return Integer.parseInt(stringParam!!)
            } catch (e: NumberFormatException) {
                val stripGcmPrefix = stripGcmPrefix(str)
                Log.w(
                    "NotificationParams", "Couldn't parse value of " + stripGcmPrefix + "(" + stringParam + ") into an int"
                )
            }
        }
        return null
    }

    /**
     * As with ints, a missing or malformed value yields null; malformed JSON is also logged.
     */
    fun getJsonArrayParam(str: String): JSONArray? {
        val stringParam = getStringParam(str)
        if (!TextUtils.isEmpty(stringParam)) {
            try {
                return JSONArray(stringParam!!)
            } catch (e: JSONException) {
                val stripGcmPrefix = stripGcmPrefix(str)
                Log.w(
                    "NotificationParams", "Malformed JSON for key " + stripGcmPrefix + ": " + stringParam + ", falling back to default"
                )
            }
        }
        return null
    }

    /**
     * Resolves display text in three steps: a literal value under `str2`, then a string resource
     * named by `str2 + "_loc_key"` in package `str`, formatted with arguments from `str2 +
     * "_loc_args"`.
     */
    fun getLocalizedParam(resources: Resources, str: String, str2: String): String? {
        val stringParam: String? =
            getStringParam(str2)
        // A non-empty literal value wins, and no resource lookup happens.
        if (!TextUtils.isEmpty(stringParam)) {
            return stringParam
        }
        val stringParam2: String? = getStringParam(
            "${str2}_loc_key"
        )
        if (TextUtils.isEmpty(stringParam2)) {
            return null
        }

        // `getIdentifier` returns 0 when no string with that name exists in the package, which is
        // handled as a missing resource.
        val identifier: Int =
            resources.getIdentifier(stringParam2, "string", str)
        if (identifier == 0) {
            val strStripGcmPrefix = stripGcmPrefix(
                str2.plus("_loc_key")
            )
            Log.w("NotificationParams", strStripGcmPrefix + " resource not found: " + str2 + " Default value will be used.")
            return null
        }
        // Without an args array, the resource is returned unformatted.
        val jsonArrayParam = getJsonArrayParam("${str2}_loc_args")
        if (jsonArrayParam == null) {
            return resources.getString(identifier)
        }
        // Each JSON element is read with `optString` in order. For example, args ["3","Bob"]
        // become the two format arguments of the resource string.
        val length = jsonArrayParam.length()
        val strArr = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            strArr[i] = jsonArrayParam.optString(i)
        }
        try {
            // A format string that needs more arguments than the array gives throws
            // MissingFormatArgumentException, which is logged and turned into null.
            return resources.getString(identifier, *strArr)
        } catch (e: MissingFormatArgumentException) {
            val stripGcmPrefix =
                stripGcmPrefix(str2)
            Log.w(
                "NotificationParams", "Missing format argument for $stripGcmPrefix: ${
                    Arrays.toString(
                        strArr
                    )
                }" + " Default value will be used.", e
            )
            return null
        }
    }

    /**
     * True for "1" or any casing of "true"; missing, empty and other values give false, since
     * `parseBoolean(null)` is false.
     */
    fun getBooleanParam(str: String): Boolean {
        val stringParam = getStringParam(str)
        return "1" == stringParam || java.lang.Boolean.parseBoolean(stringParam)
    }

    /**
     * Once the task finishes, the scheduled future is canceled without interrupting it if it is
     * already running.
     */
    override fun onComplete(task: PendingTask) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Starts a new analytics session at `ts` milliseconds, but only when the app is enabled;
     * otherwise nothing changes.
     */
    fun startSession(ts: Long, suff: Boolean) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val app = tracker.owner as AnalyticsApp
        if (app.isEnabled()) {
            val prefs = app.prefs
            AnalyticsApp.checkPrefs(prefs)
            prefs.sessionTimestamp.set(ts)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = app.logger
            AnalyticsApp.checkLogger(logger)
            logger.verbose.logValue(elapsedRealtime, "Session started, time")
            // The session id is `ts` in whole seconds. For example, ts 1234567 gives `_sid` 1234.
            val sessionId = ts / 1000L
            val eventLogger = app.eventLogger
            AnalyticsApp.checkEventLogger(eventLogger)
            eventLogger.setUserProperty(ts, sessionId, "auto", "_sid")
            val prefs2 = app.prefs
            AnalyticsApp.checkPrefs(prefs2)
            // Clearing the flag here keeps `handleSessionUpdate` from starting another session
            // until something sets it again.
            prefs2.startNewSession.set(false)
            // The Bundle sent with the session: it carries the session id (_sid).
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            // `_aib` is added only when both the flag is on and the caller passed `suff` true.
            if (app.config.isFlagEnabled(null, AnalyticsFlags.SESSION_AIB) && suff) {
                bundle.putLong("_aib", 1L)
            }
            val eventLogger2 = app.eventLogger
            AnalyticsApp.checkEventLogger(eventLogger2)
            eventLogger2.logEventAt(ts, bundle, "auto", "_s")
            U1_2.g.f.a()
            // A stored referrer is reported in a separate "_ssr" event, and only when it is
            // non-empty.
            if (app.config.isFlagEnabled(null, AnalyticsFlags.SESSION_REFERRER)) {
                val prefs3 = app.prefs
                AnalyticsApp.checkPrefs(prefs3)
                val referrer = prefs3.sessionReferrer.get()
                if (!TextUtils.isEmpty(referrer)) {
                    val bundle2 = Bundle()
                    bundle2.putString("_ffr", referrer)
                    val eventLogger3 = app.eventLogger
                    AnalyticsApp.checkEventLogger(eventLogger3)
                    eventLogger3.logEventAt(ts, bundle2, "auto", "_ssr")
                }
            }
        }
    }

    /**
     * Must run on the worker thread after initialization. A session starts when the stored state
     * has expired at `ts`, or when an earlier call left the new-session flag set.
     */
    fun handleSessionUpdate(ts: Long, suff: Boolean) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        val app = tracker.owner as AnalyticsApp

        // Whether a new session must start.
        val prefs = app.prefs
        AnalyticsApp.checkPrefs(prefs)
        // The expiry check runs before sessionTimestamp is overwritten with `ts`.
        if (prefs.isSessionExpired(ts)) {
            val prefs2 = app.prefs
            AnalyticsApp.checkPrefs(prefs2)
            prefs2.startNewSession.set(true)
        }

        val prefs2 = app.prefs
        AnalyticsApp.checkPrefs(prefs2)
        prefs2.sessionTimestamp.set(ts)

        // Starts the session.
        val prefs3 = app.prefs
        AnalyticsApp.checkPrefs(prefs3)
        // Reads the flag again instead of reusing the expiry result, so a flag set earlier, for
        // example by `checkForegroundSession`, also triggers a start here.
        if (prefs3.startNewSession.get()) {
            startSession(ts, suff)
        }
    }

    /**
     * Registers a listener once: a duplicate is logged and ignored. The new wrapper is recorded
     * first, then registration is tried directly and, on certain failures, passed to a final call.
     */
    fun registerEventListener(d: MeasurementEventListener) {
        val measurement = target as m
        val wrapper: j_2
        // The scan and add share one lock on the list of pairs, so two threads cannot both add the
        // same listener.
        synchronized(measurement.c) {
            for (i in 0 until measurement.c.size) {
                if (d == (measurement.c[i] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
            }
            wrapper = j_2(d)
            measurement.c.add(Pair(d, wrapper))
        }
        if (measurement.f != null) {
            try {
                measurement.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                // Only the listed exception kinds fall through to the retry at the end; any other
                // exception escapes to the caller.
                if (e !is RemoteException &&
                    e !is BadParcelableException &&
                    e !is IllegalArgumentException &&
                    e !is IllegalStateException &&
                    e !is NetworkOnMainThreadException &&
                    e !is NullPointerException &&
                    e !is SecurityException &&
                    e !is UnsupportedOperationException
                ) {
                    throw e
                }
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        // Reached when the `f` property is null or the direct registration failed with one of the
        // listed exceptions.
        measurement.d(a_2(measurement, wrapper, 2))
    }

    /**
     * Uses wall-clock time. When the session has expired, it sets the new-session flag, but it
     * starts a session right away only if the process importance is 100.
     */
    fun checkForegroundSession() {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val app = tracker.owner as AnalyticsApp
        val prefs = app.prefs
        AnalyticsApp.checkPrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs2 = app.prefs
            AnalyticsApp.checkPrefs(prefs2)
            prefs2.startNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // If this check fails, the flag stays set, so the next `handleSessionUpdate` starts
            // the session.
            if (info.importance == 100) {
                val logger = app.logger
                AnalyticsApp.checkLogger(logger)
                logger.verbose.log("Detected application was in foreground")
                startSession(System.currentTimeMillis(), false)
            }
        }
    }

    companion object {
        /**
         * Removes the six characters of "gcm.n." when present. For example, "gcm.n.title" becomes
         * "title", while "gcm.notification.title" is unchanged.
         */
        @JvmStatic
        fun stripGcmPrefix(str: String) =
            if (str.startsWith("gcm.n.")) str.substring(6)
            else str

        /**
         * True when "gcm.n.e" or its "gcm.notification.e" form holds exactly "1".
         */
        @JvmStatic
        fun isNotificationFlagSet(bundle: Bundle): Boolean =
            "1" == bundle.getString("gcm.n.e") ||
                    "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))

        /**
         * Returns false when the package manager is null, the receiver is not declared, or its
         * info is null; otherwise returns the receiver's enabled flag.
         */
        @JvmStatic
        fun isMeasurementReceiverEnabled(context: Context): Boolean {
            Checks.checkNotNull(context)
            return try {
                val packageManager = context.packageManager
                packageManager != null && (packageManager.getReceiverInfo(
                    ComponentName(
                        context,
                        "com.google.android.gms.measurement.AppMeasurementReceiver"
                    ),
                    0
                )?.enabled ?: false)
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Picks the Moshi adapter from the post's format and casts the post to the matching
         * subclass, so a format that disagrees with the post's class throws ClassCastException.
         * TYPE_D and TYPE_D_V2 share the FeeReport adapter.
         */
        @JvmStatic
        fun postToJson(post: Post): String = when (post.format) {
            PostFormat.TYPE_AB -> DalretiaMoshiProvider.moshi.adapter(GeneralPost::class.java)
                .toJson(post as GeneralPost)
            PostFormat.TYPE_C -> DalretiaMoshiProvider.moshi.adapter(MultipleArticlePost::class.java)
                .toJson(post as MultipleArticlePost)
            PostFormat.TYPE_D, PostFormat.TYPE_D_V2 -> DalretiaMoshiProvider.moshi.adapter(FeeReport::class.java)
                .toJson(post as FeeReport)
            PostFormat.TYPE_E -> DalretiaMoshiProvider.moshi.adapter(UsageReport::class.java)
                .toJson(post as UsageReport)
        }

        /**
         * Checks the three required child views in order, and the wrapper is built only when all
         * three exist.
         */
        @JvmStatic
        fun bind(view: View): PushWrapper {
            // `id` is moved to each view just before that view is checked, so it names the first
            // missing one. For example, if the icon exists but the badge does not, the error names
            // row_badge.
            var id = R.id.row_icon
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.row_icon) != null) {
                id = R.id.row_badge
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.row_badge) != null) {
                    id = R.id.row_title
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.row_title) != null) {
                        return PushWrapper(view as ConstraintLayout, 10)
                    }
                }
            }
            // Reports the missing view by its resource name and throws instead of returning a
            // partial binding.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
