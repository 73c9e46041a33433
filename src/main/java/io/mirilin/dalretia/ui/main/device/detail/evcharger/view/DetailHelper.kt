/*
 * Holds many unrelated behaviours in one class: each constructor fixes a kind number and stores a
 * value in state, and every method casts state to the one type it needs, so a method works only on
 * an instance built with matching state and otherwise fails on the cast. The track-label methods
 * form one chain: buildTrackLabel works out a track type and calls buildLanguageLabel and
 * buildRoleLabel, and all of them merge their parts through joinNonEmpty, so that chain needs
 * Resources in state. The other methods stand alone: click routing, rope balancing on a stack, ID3
 * header scanning, list filling, a database read, a lock and several callback forwarders.
 */
package io.mirilin.dalretia.ui.main.device.detail.evcharger.view

import adapter.AdapterItem
import adapter.BaseItemAdapter
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.BaseGmsClient
import customtab.CustomTabConnection
import customtab.CustomTabHelper
import event.EventNavigator
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.storage.db.data.collection.hasDetailPage
import io.mirilin.dalretia.ui.devicesetup.general.AppAttrViewModel
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryFragment
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryViewModel
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import itemadapter.ItemAdapter
import j0.J_2
import java.io.EOFException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Stack
import java.util.concurrent.locks.ReentrantLock
import protobuf.ByteString
import protobuf.RopeByteString
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock
import listener.OnItemClickListener
import menu.AppMenuItem
import menu.DeviceMenuItem
import menu.SetupMenuItem
import navigation.NavigationHelper

/**
 * Holds several unrelated behaviours; [kind] selects the one in use and [state] holds its data.
 */
open class DetailHelper : J_2, SimpleLock, m1.d_2<Any?>, q.a_2<Any?>, p.f_2<Any?, Any?>, p1.a_2,
    OnItemClickListener, BaseGmsClient.ConnectionProgressReportCallbacks,
    BaseGmsClient.BaseOnConnectionFailedListener {
    /**
     * Set once by each constructor and never changed. Only onItemClick reads it, to choose between
     * kind 19, kind 14 and every other value.
     */
    val kind: Int
    /**
     * Must hold the type the called method casts to. A wrong type, or null where a non-null cast
     * is made, makes that method throw before it does any work.
     */
    var state: Any? = null

    /**
     * The Char argument is never read and only picks this overload. State stays null until
     * something assigns it.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * Lets the caller pair any kind with any state. It is the only constructor that can supply the
     * ReentrantLock that lock and unlock need, or the Class that readComponentRegistrars needs.
     */
    constructor(state: Any?, kind: Int) {
        this.kind = kind
        this.state = state
    }

    /**
     * State is assigned before provider.q is called with the k1.c built from this, so anything
     * that calls back during that call already sees the target.
     */
    constructor(provider: a2.c, target: android.support.v4.media.g_2) {
        kind = 2
        state = target
        provider.q(k1.c(this, 1))
    }

    /**
     * Kind 3 backs add and addAll. A negative capacity makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    constructor(capacity: Int) {
        kind = 3
        state = ArrayList<Any?>(capacity)
    }

    /**
     * Kind 1 supplies the Resources that buildRoleLabel, buildTrackLabel and joinNonEmpty cast
     * state to.
     */
    constructor(resources: Resources) {
        kind = 1
        state = resources
    }

    /**
     * Kind 16 stores finished platform AudioAttributes. Content type, flags and usage are always
     * set, and the two extra fields are applied only where the running SDK level allows them.
     */
    constructor(attributes: v.d_2) {
        kind = 16
        val builder = AudioAttributes.Builder().setContentType(attributes.f).setFlags(attributes.g)
            .setUsage(attributes.h)
        val sdkInt = Util.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.Q) {
            v.b_2.a(builder, attributes.i)
        }
        // S_V2 is API level 32, so attributes.j is applied only from that level onward.
        // Attributes.i needs Q, level 29.
        if (sdkInt >= Build.VERSION_CODES.S_V2) {
            v.c.a(builder, attributes.j)
        }
        state = builder.build()
    }

    /**
     * Kind 0 stores the device model that fromCode switches on.
     */
    constructor(model: NDDeviceModel) {
        kind = 0
        state = model
    }

    /**
     * The Byte argument is never read. Kind 25 gives the scratch buffer that readId3Metadata
     * needs, and any kind other than 13 or 25 gives the empty Stack that appendRope builds on.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        state =
            when (kind) {
                13 -> {
                    U0.G_2(w9.c.h)
                }

                25 -> {
                    // Ten bytes hold exactly one ID3v2 header, which is how much readId3Metadata
                    // asks for on each pass.
                    ParsableByteArray(10)
                }

                else -> {
                    Stack<Any>()
                }
            }
    }

    /**
     * State must be a y0.e. On SUCCESS it calls client.j with null and client.s(). On any other
     * code the result goes to client.u's onConnectionFailed, and nothing happens when u is null.
     */
    override fun onReportServiceBinding(result: ConnectionResult) {
        val isSuccess = result.errorCode == ConnectionResult.SUCCESS
        val client = state as y0.e
        if (isSuccess) {
            client.j(null, client.s())
        } else {
            client.u?.onConnectionFailed(result)
        }
    }

    /**
     * Groups cursor rows into the HashMap held in state: column 0 is the key, and columns 1 and 2
     * become one p.g_2 added to that key's set, which is created on first use. For example, rows
     * (5,a,b), (5,c,d) and (7,a,b) give 5 → {(a,b),(c,d)} and 7 → {(a,b)}. An empty cursor leaves
     * the map unchanged, and the method always returns null.
     */
    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        val storeConstant = p.h_2.j
        while (cursor.moveToNext()) {
            val contextId = cursor.getLong(0)
            val tagsByContext = state as HashMap<Long, HashSet<p.g_2>>
            // Rows that repeat a key add to the same set, so equal pairs under one key are stored
            // once.
            val tags = tagsByContext.getOrPut(contextId) { HashSet() }
            tags.add(p.g_2(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    /**
     * Appends one element, null included, to the ArrayList from the kind 3 constructor.
     */
    fun add(element: Any?) {
        val list = state as ArrayList<Any?>
        list.add(element)
    }

    /**
     * Spreads a value into the list by its runtime shape. Null is ignored, arrays and collections
     * are copied in bulk, and iterables and iterators are walked in order. Any other value throws,
     * a single plain object included. For example, addAll(arrayOf(1, 2)) on [0] gives [0, 1, 2].
     */
    fun addAll(elements: Any?) {
        if (elements == null) return
        val list = state as ArrayList<Any?>
        if (elements is Array<*>) {
            val array = elements as Array<out Any?>
            if (array.isNotEmpty()) {
                val items = array
                // Grows the backing array at most once before the copy. An empty array skips this
                // step and adds nothing.
                list.ensureCapacity(list.size + items.size)
                Collections.addAll(list, *items)
            }
        } else if (elements is Collection<*>) {
            list.addAll(elements as Collection<Any?>)
        } else if (elements is Iterable<*>) {
            for (ch in (elements as Iterable<Any?>)) list.add(ch)
        } else if (elements is Iterator<*>) {
            val it = elements as Iterator<Any?>
            // Drains the iterator, so the caller gets it back exhausted.
            while (it.hasNext()) list.add(it.next())
        } else {
            throw UnsupportedOperationException(
                "Don't know how to spread " + elements.javaClass.toString(),
            )
        }
    }

    /**
     * Returns the stored value unchanged and ignores the container.
     */
    override fun d(container: m1.q_2): Any? = state

    /**
     * Routes a click by kind: 19 forwards to the ItemAdapter in state, 14 handles an event on the
     * HomeEntryFragment, and every other kind treats state as the DeviceSetupEntryFragment.
     */
    override fun onItemClick(view: View?, position: Int, item: Any?) {
        if (kind == 19) {
            val adapterItem = item as AdapterItem?
            val adapter: BaseItemAdapter = state as ItemAdapter
            if (adapter.itemClickListener != null) {
                // Passes the clicked item on, and does nothing when no listener is set.
                adapter.itemClickListener?.onItemClick(view, position, adapterItem)
            }
        } else if (kind == 14) {
            // A click with no view or no event is ignored, because both the view id and the event
            // are needed below.
            val event = item as LatestEvent?
            if (view == null || event == null) return

            val fragment = state as HomeEntryFragment
            // The hint's close button only dismisses the event. Any other view opens the detail
            // screen, and only when the event has one, so clicks on other events do nothing.
            if (view.id == R.id.free_period_hint_close_btn) {
                val vm = fragment.viewModelLazy.value as HomeEntryViewModel
                vm.eventRepository.dismiss(event.event)
            } else {
                if (event.hasDetailPage()) {
                    // The overlay is hidden, with no animation, before the detail navigation
                    // starts.
                    fragment.hideOverlay(animated = false)
                    EventNavigator.openDetail(fragment, event)
                }
            }
        } else {
            // A null item matches neither branch below, so the click is ignored.
            val selectable = item as SetupMenuItem?
            val fragment = state as DeviceSetupEntryFragment

            if (selectable is DeviceMenuItem) {
                val selectedDevice = selectable.device
                val vm = fragment.setupViewModelLazy.value as DeviceSetupViewModel
                // The selection is stored for every device, the unsupported ones included, before
                // any navigation.
                vm.selectDevice(selectedDevice)

                when (selectedDevice) {
                    NDAvailableDevice.TAIPOWER_METER -> {
                        NavigationHelper.safeNavigate(
                            fragment.findNavController(),
                            R.id.action_device_setup_entry_to_smart_meter,
                            null
                        )
                    }

                    // Both entries lead to one destination and differ only in the enum name passed
                    // under the "device" key, the same key the unsupported path uses.
                    NDAvailableDevice.GENERAL_BLE, NDAvailableDevice.RATOC_BTTHM -> {
                        NavigationHelper.safeNavigate(
                            fragment.findNavController(),
                            R.id.action_device_setup_entry_to_general_ble,
                            Bundle().apply { putString("device", selectedDevice.name) }
                        )
                    }

                    NDAvailableDevice.RATOC_SMALIA_CONTROLLER -> {
                        val user: AccountInfo? = AccountAgent.accountInfo
                        // With no signed-in account, userUuid is sent as an empty value.
                        val userId = user?.id
                        val redirectUrl = "dalretia://client.example/social-login/smalia"
                        val clientId = "YOUR_CLIENT_ID"
                        // The current time in milliseconds is sent as the clock parameter, so each
                        // click builds a different URL.
                        val timestamp = System.currentTimeMillis()

                        val finalUrl =
                            "https://api.example/api/v1/ratoc/login?redirectUrl=$redirectUrl&userUuid=${userId ?: ""}&clientId=$clientId&clock=$timestamp"

                        val context = fragment.requireContext()
                        val mBrowserSetup = CustomTabHelper(context)

                        // A null package name means no Custom Tabs service is bound, and the
                        // intent is then built with whatever session the helper already holds.
                        val packageName =
                            CustomTabsClient.getPackageName(context, null)
                        if (packageName != null) {
                            val connection = CustomTabConnection(mBrowserSetup)
                            mBrowserSetup.connection = connection
                            CustomTabsClient.bindCustomTabsService(
                                context,
                                packageName,
                                connection
                            )
                        }
                        // Kept on the fragment whether or not a service binding was made.
                        fragment.customTabHelper = mBrowserSetup

                        val customTabsIntent = CustomTabsIntent.Builder(mBrowserSetup.session)
                            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                            .setShowTitle(false)
                            .setDefaultColorSchemeParams(
                                CustomTabColorSchemeParams.Builder()
                                    .setToolbarColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.lime_green
                                        )
                                    )
                                    .build()
                            )
                            .build()

                        val intent = customTabsIntent.intent
                        // The target URL is set on the built intent, not through the builder.
                        intent.data = finalUrl.toUri()

                        try {
                            if (context is Activity) {
                                context.startActivity(intent)
                            } else {
                                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
                                // to start an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            // Any exception while launching the custom tab falls back to a plain
                            // ACTION_VIEW of the same URL. This second launch has no catch, so a
                            // failure here propagates to the caller.
                            val fallbackIntent = Intent(Intent.ACTION_VIEW, finalUrl.toUri())
                            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(fallbackIntent)
                        }
                    }

                    NDAvailableDevice.ATTO -> {
                        // Calls navigate directly with no arguments, unlike the other branches,
                        // which go through NavigationHelper.safeNavigate.
                        fragment.findNavController().navigate(R.id.action_atto)
                    }

                    else -> {
                        // Any device not matched above goes to the unsupported screen, with its
                        // enum name as the argument.
                        NavigationHelper.safeNavigate(
                            fragment.findNavController(),
                            R.id.action_unsupported_device,
                            Bundle().apply { putString("device", selectedDevice.name) }
                        )
                    }
                }
            } else if (selectable is AppMenuItem) {
                // App items need the clicked view to tell the clear-all button from a toggle.
                if (view == null) return

                // Clear-all only shows a confirmation dialog with id -1 and an OK button with a
                // null action. It changes no selection here.
                if (view.id == R.id.btnClearAllApp) {
                    val strTitle = fragment.getString(R.string.app_unselect_title)
                    val strDesc = fragment.getString(R.string.app_unselect_desc)
                    val btnOk = fragment.getString(R.string.app_unselect_ok)

                    fragment.showDialog(
                        -1,
                        title = strTitle,
                        description = strDesc,
                        acceptButton = DialogButton(btnOk, null)
                    )
                } else {
                    // Toggles one app. The list is copied out of the live data, the item at its
                    // index is swapped for a copy with isSelected flipped, the matching view model
                    // entry is flipped too, and the new list is posted. When the live data is
                    // null, nothing is posted, but the scroll check below still runs.
                    val value = fragment.appAttrViewModelLazy.value as AppAttrViewModel
                    val liveData = value.appItemsLiveData
                    val appList = liveData.value as List<AppMenuItem>?
                    if (appList != null) {
                        val apps = mutableListOf<AppMenuItem>().apply {
                            addAll(
                                appList
                            )
                        }

                        // Screen updating
                        val oldIndex = apps.indexOf(selectable)
                        // The flipped value is computed before the view model entry changes. If
                        // that map holds the same object as selectable, the scroll check below
                        // reads the already-flipped value.
                        val newSelected = selectable.copyItem()
                        newSelected.isSelected = !selectable.isSelected

                        // ViewModel updating
                        (value.appItemMap[selectable.key] as AppMenuItem).isSelected = !selectable.isSelected

                        // An item missing from the current list gives index -1, and an empty list
                        // is posted instead of the edited copy.
                        if (oldIndex < 0) {
                            liveData.postValue(emptyList())
                        } else {
                            // Removing and then inserting at the same index keeps every other item
                            // in place. For example, toggling the item at index 2 of 5 leaves 5
                            // items, with only index 2 replaced.
                            apps.removeAt(oldIndex)
                            apps.add(oldIndex, newSelected)
                            liveData.postValue(apps)
                        }
                    }

                    // Scroll to the next item
                    if (!selectable.isSelected) {
                        // Moves the menu toward the item after the clicked position.
                        fragment.addDeviceTypeMenu.smoothScrollToPosition(position + 1)
                    }
                }
            }
        }
    }

    /**
     * In one transaction, reads each transport context that at least one event points to, and maps
     * the rows to k.j_2 values through p.h_2.h with p.e.f. After the transaction ends, it calls
     * initializer.c.a with each value and 1. If the query or the mapping throws, endTransaction
     * runs without success being marked, the exception propagates, and no calls are made.
     */
    override fun execute(): Any? {
        val initializer = state as o.g_2

        val db = (initializer.b as p.h_2).a()
        db.beginTransaction()
        val backendNames: List<k.j_2>
        try {
            backendNames =
                p.h_2.h(
                    db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    ),
                    p.e.f
                ) as List<k.j_2>
            // Marked only after the whole result has been mapped, so a failure during mapping ends
            // the transaction unsuccessfully.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        // Runs outside the transaction, so the database work is already finished when these calls
        // start.
        for (backendName in backendNames) {
            initializer.c.a(backendName, 1)
        }
        return null
    }

    /**
     * Builds the language name only when the tag is non-empty and not "und". It then joins it with
     * the role label and falls back to format.label when both are empty. For example, a tag of
     * "fr" shown in an English display locale gives "French", merged with any role text through
     * joinNonEmpty.
     */
    fun buildLanguageLabel(format: Format): String {
        // Build a human readable description of the language.
        val rawLanguage = format.language
        var languageDescription = ""

        if (!TextUtils.isEmpty(rawLanguage) && "und" != rawLanguage) {
            val sdkInt = Util.SDK_INT
            // forLanguageTag parses full BCP 47 tags such as "pt-BR". The older Locale constructor
            // takes the whole string as the language.
            val language = if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) Locale.forLanguageTag(rawLanguage) else Locale(rawLanguage)
            val displayLocale =
                if (sdkInt >= Build.VERSION_CODES.N) Locale.getDefault(Locale.Category.DISPLAY) else Locale.getDefault()
            languageDescription = language.getDisplayName(displayLocale)

            if (!TextUtils.isEmpty(languageDescription)) {
                // Capitalise the first letter.
                try {
                    // The end of the first code point keeps a surrogate pair whole. For example,
                    // "français" becomes "Français", uppercased in the display locale.
                    val firstCodePoint = languageDescription.offsetByCodePoints(0, 1)
                    languageDescription =
                        languageDescription.substring(0, firstCodePoint).uppercase(displayLocale) +
                                languageDescription.substring(firstCodePoint)
                } catch (ignored: IndexOutOfBoundsException) {
                    // Keep the description as it is.
                }
            } else {
                // An empty display name leaves only the role label to join.
                languageDescription = ""
            }
        }

        // Concat with any auxiliary information about the track.
        var result = joinNonEmpty(languageDescription, buildRoleLabel(format))

        if (TextUtils.isEmpty(result)) {
            // Fall back to the label field.
            val label = format.label
            // label is non-empty here, so the non-null assertion holds.
            result = if (!TextUtils.isEmpty(label)) label!! else ""
        }

        return result
    }

    /**
     * Each tested bit of roleFlags adds one string in a fixed order. Mask 0x440 matches when either
     * of its two bits is set, and roleFlags = 6 joins two strings.
     */
    fun buildRoleLabel(format: Format): String {
        // Needs the Resources from the kind 1 constructor. Each role string is joined onto the
        // running result through joinNonEmpty.
        val resources = state as Resources
        var result = if ((format.roleFlags and 2) != 0) resources.getString(R.string.track_role_alternate) else ""
        val roleFlags = format.roleFlags
        if ((roleFlags and 4) != 0) {
            result = joinNonEmpty(result, resources.getString(R.string.track_role_supplementary))
        }
        if ((roleFlags and 8) != 0) {
            result = joinNonEmpty(result, resources.getString(R.string.track_role_commentary))
        }
        if ((roleFlags and 0x440) != 0) {
            result = joinNonEmpty(result, resources.getString(R.string.track_role_closed_captions))
        }

        return result
    }

    /**
     * Adds bytes to a size-balanced stack of pieces. When piece.o() is true, the piece is pushed
     * alone, or merged with smaller pieces on top of the stack by concatenation. Otherwise the
     * piece must be a RopeByteString, and its h then i halves are added recursively, left before
     * right, so byte order is kept. RopeByteString.m must be sorted, because it is searched with
     * binarySearch.
     */
    fun appendRope(piece: ByteString) {
        if (piece.o()) {
            val size = piece.size()
            val minLengths = RopeByteString.m
            var depthIndex = Arrays.binarySearch(minLengths, size)
            if (depthIndex < 0) {
                depthIndex++
                depthIndex = -depthIndex - 1
            }
            val upperLimit = minLengths[depthIndex + 1]
            val stack = state as Stack<ByteString>
            // Merging happens only when the top of the stack is smaller than the next size bucket
            // above the piece. Otherwise the piece is pushed alone.
            if (!stack.isEmpty() && stack.peek().size() < upperLimit) {
                val lowerLimit = minLengths[depthIndex]
                var newTree: ByteString = stack.pop()
                // Folds any still smaller entries beneath the top into one tree first, each popped
                // entry going on the left so older bytes stay in front.
                while (!stack.isEmpty() && stack.peek().size() < lowerLimit) {
                    val left = stack.pop()
                    newTree = RopeByteString(left, newTree)
                }
                var rope = RopeByteString(newTree, piece)
                // Keeps absorbing stack entries while the top is smaller than the bucket after the
                // new rope's depth, and stops as soon as an entry reaches that limit.
                while (!stack.isEmpty()) {
                    val lengths = RopeByteString.m
                    var ropeDepth = Arrays.binarySearch(lengths, rope.g)
                    if (ropeDepth < 0) {
                        ropeDepth++
                        ropeDepth = -ropeDepth - 1
                    }
                    ropeDepth++
                    val limit = lengths[ropeDepth]
                    if (stack.peek().size() >= limit) {
                        break
                    }
                    val left = stack.pop()
                    rope = RopeByteString(left, rope)
                }
                stack.push(rope)
                return
            }
            stack.push(piece)
            return
        }
        // Any other kind of ByteString that does not pass o() throws IllegalArgumentException with
        // this message.
        require(piece is RopeByteString) {
            ("Has a new type of ByteString been created? Found " +
                    piece.javaClass.toString())
        }
        val tree = piece
        appendRope(tree.h)
        appendRope(tree.i)
    }

    /**
     * The model in the first branch has its own status enum, and every other model uses ECStatus.
     * The first entry in declaration order whose code matches wins, and a code that no entry has
     * maps to that enum's UNKNOWN entry. For example, with any other model, a code missing from
     * ECStatus gives EC_STATUS_UNKNOWN.
     */
    fun fromCode(code: Int): EvChargerStatus {
        val deviceModel = state as NDDeviceModel
        return when (deviceModel) {
            NDDeviceModel.MORITEC_MEVS -> {
                try {
                    MoritecWorkingOperationStatus.values().first {
                        it.code == code
                    }
                } catch (e: NoSuchElementException) {
                    MoritecWorkingOperationStatus.WORKING_OPERATION_STATUS_UNKNOWN
                }
            }

            else -> {
                try {
                    ECStatus.values().first {
                        it.code == code
                    }
                } catch (e: NoSuchElementException) {
                    ECStatus.EC_STATUS_UNKNOWN
                }
            }
        }
    }

    /**
     * With no known type, the type is inferred in this order: a video codec, then an audio codec,
     * then width or height, then channel count or sample rate. If none applies it stays unknown.
     */
    fun buildTrackLabel(format: Format): String {
        // Starts from the sample MIME type. Only an unknown result triggers the inference
        // described above.
        var trackType = MimeTypes.getTrackType(format.sampleMimeType)
        val channelCount = format.channelCount
        val height = format.height
        val width = format.width
        if (trackType == C.TRACK_TYPE_UNKNOWN) {
            // Infer the type from the codecs, then from the video and audio fields.
            var videoMimeType: String? = null
            val codecs = format.codecs

            // Splits codecs on commas and any spaces around them. For example, "avc1.64001F,
            // mp4a.40.2" yields two codec strings, and the first maps to a video MIME type, so the
            // track becomes video. An empty codecs string yields no entries.
            if (codecs != null) {
                for (codec in
                if (TextUtils.isEmpty(codecs)) emptyList<String>()
                else codecs.trim().split(Regex("(\\s*,\\s*)"))) {
                    val mimeType = MimeTypes.getMediaMimeType(codec)
                    if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }

            // Codecs are searched for an audio type only when none of them is video.
            if (videoMimeType == null) {
                var audioMimeType: String? = null
                if (codecs != null) {
                    for (codec in
                    if (TextUtils.isEmpty(codecs)) emptyList<String>()
                    else codecs.trim().split(Regex("(\\s*,\\s*)"))) {
                        val mimeType = MimeTypes.getMediaMimeType(codec)
                        if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                trackType =
                    if (audioMimeType != null) {
                        C.TRACK_TYPE_AUDIO
                    } else if (width != Format.NO_VALUE || height != Format.NO_VALUE) {
                        C.TRACK_TYPE_VIDEO
                    } else if (channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE) {
                        C.TRACK_TYPE_AUDIO
                    } else {
                        C.TRACK_TYPE_UNKNOWN
                    }
            } else {
                trackType = C.TRACK_TYPE_VIDEO
            }
        }
        // Each track type contributes its own parts. Bitrate is shown in megabits: 2500000 is
        // passed as 2.5 to the track_bitrate string.
        val resources = state as Resources
        val bitrate = format.bitrate
        val result =
            when (trackType) {
                C.TRACK_TYPE_VIDEO ->
                    joinNonEmpty(
                        buildRoleLabel(format),
                        if (width != Format.NO_VALUE && height != Format.NO_VALUE) resources.getString(R.string.track_resolution, width, height) else "",
                        if (bitrate != Format.NO_VALUE) resources.getString(R.string.track_bitrate, bitrate / 1000000f) else ""
                    )

                C.TRACK_TYPE_AUDIO ->
                    joinNonEmpty(
                        buildLanguageLabel(format),
                        if (channelCount != Format.NO_VALUE && channelCount >= 1) {
                            // Six or seven channels both show as 5.1. Counts of 3 to 5 and above 8
                            // show the generic surround text, and counts below 1 add nothing.
                            when (channelCount) {
                                1 -> resources.getString(R.string.track_mono)

                                2 -> resources.getString(R.string.track_stereo)

                                6, 7 -> resources.getString(R.string.track_surround_5_point_1)

                                8 -> resources.getString(R.string.track_surround_7_point_1)

                                else -> resources.getString(R.string.track_surround)
                            }
                        } else {
                            ""
                        },
                        if (bitrate != Format.NO_VALUE) resources.getString(R.string.track_bitrate, bitrate / 1000000f) else ""
                    )

                else -> buildLanguageLabel(format)
            }

        // When every part is empty, the track_unknown string is returned instead of an empty
        // label.
        return if (result.isEmpty()) resources.getString(R.string.track_unknown) else result
    }

    /**
     * Skips empty items. The first non-empty item is taken as it is, and each later one is merged
     * with the running result through the track_item_list format, which takes two arguments. For
     * example, ("", "A", "B") gives track_item_list formatted with "A" and "B". No items, or only
     * empty ones, give "". Resources are read only once a second non-empty item appears.
     */
    fun joinNonEmpty(vararg items: String): String {
        var result = ""
        for (item in items) {
            if (item.isNotEmpty()) {
                result =
                    if (TextUtils.isEmpty(result)) {
                        item
                    } else {
                        (state as Resources).getString(R.string.track_item_list, result, item)
                    }
            }
        }
        return result
    }

    /**
     * Always logs the error. It reaches the dispatcher only when the dispatcher has a handler, by
     * posting a v.o_2 built from the dispatcher, the error and 6.
     */
    fun onAudioSinkError(error: Exception) {
        com.google.android.exoplayer2.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (state as v.F_2).K0
        val handler = dispatcher.b
        if (handler != null) {
            handler.post(v.o_2(dispatcher, error, 6))
        }
    }

    /**
     * State must be a ReentrantLock, which only the constructor taking state and kind can supply
     * here. Each lock needs a matching unlock.
     */
    override fun lock() {
        (state as ReentrantLock).lock()
    }

    /**
     * Scans back-to-back ID3v2 tags. Each pass asks input.m for a 10-byte header in scratch, and
     * the loop stops on EOFException or when the first three bytes are not the ID3 marker. Only
     * the first tag is decoded. Each later tag's body goes to input.c instead. The sizes of all
     * tags, headers included, add up in totalSize.
     */
    fun readId3Metadata(input: z.i_2, framePredicate: Id3Decoder.FramePredicate): Metadata? {
        val scratch = state as ParsableByteArray
        var totalSize = 0
        var metadata: Metadata? = null

        while (true) {
            try {
                input.m(0, scratch.data, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            // 4801587 is "ID3" read as a 24-bit integer.
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }

            // Skips the two version bytes and the flags byte, which leaves the 4-byte size field.
            scratch.skipBytes(3)
            // The size uses 7 bits per byte. For example, size bytes 00 00 02 01 give 2 × 128 + 1
            // = 257, so with the header the tag is 267 bytes.
            val framesSize = scratch.readSynchSafeInt()
            val tagSize = framesSize + 10

            if (metadata == null) {
                // The header is copied to the front and the frames follow, so the decoder gets the
                // whole tag of tagSize bytes.
                val id3Data = ByteArray(tagSize)
                System.arraycopy(scratch.data, 0, id3Data, 0, 10)
                input.m(10, id3Data, framesSize, false)
                metadata = Id3Decoder(framePredicate).decode(id3Data, tagSize)
            } else {
                input.c(framesSize, false)
            }
            // For example, tags of 267 and 110 bytes give a totalSize of 377, the amount passed to
            // input.c after the loop.
            totalSize += tagSize
        }
        input.k = 0
        input.c(totalSize, false)

        return metadata
    }

    /**
     * Reads the meta-data of the service that state's Class names in this package. It keeps each
     * key that starts with the 31-character "com.google.firebase.components:" prefix and whose
     * value is the registrar marker, and returns each key with that prefix removed. For example,
     * "com.google.firebase.components:a.b.Reg" gives "a.b.Reg". No PackageManager, no service
     * info, an unknown name or no meta-data each log a warning and give an empty list.
     */
    fun readComponentRegistrars(context: Context): List<String?> {
        val clazz = state as Class<*>
        val componentRegistrars: List<String?>
        var bundle: Bundle? = null
        try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val info =
                    packageManager.getServiceInfo(
                        ComponentName(context, clazz),
                        PackageManager.GET_META_DATA,
                    )
                if (info == null) {
                    Log.w("ComponentDiscovery", clazz.toString() + " has no service info.")
                } else {
                    bundle = info.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        if (bundle == null) {
            Log.w(
                "ComponentDiscovery",
                "Could not retrieve metadata, returning empty list of registrars.",
            )
            componentRegistrars = emptyList()
        } else {
            val registrars: MutableList<String?> = ArrayList()
            // The result follows the bundle's key set order, which the Bundle does not define.
            for (s in bundle.keySet()) {
                if (
                    "com.google.firebase.components.ComponentRegistrar" == bundle[s] &&
                    s.startsWith("com.google.firebase.components:")
                ) {
                    registrars.add(s.substring(31))
                }
            }
            componentRegistrars = registrars
        }

        return componentRegistrars
    }

    /**
     * Forwards the failure unchanged to the u0.e held in state.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        (state as u0.e).onConnectionFailed(result)
    }

    /**
     * Forwards the bundle, which may be null, with two fixed strings to the j1.c held in state.
     */
    override fun q(bundle: Bundle?) {
        ((state as j1.b_2) as j1.c).a("clx", "_ae", bundle)
    }

    /**
     * ReentrantLock throws IllegalMonitorStateException when the calling thread does not hold the
     * lock.
     */
    override fun unlock() {
        (state as ReentrantLock).unlock()
    }
}
