/*
 * Unit tests that pin down the behaviour of the AppUtils helpers, mostly one test per helper. They
 * run under Robolectric so that Android types such as Context, Looper, views and
 * ConnectivityManager are real. Most tests build small inputs by hand, such as byte streams
 * written with DataOutputStream, declarations built from the shared fields, or a reflective proxy,
 * and compare the helper's result with exact values. The three declaration fields are shared by
 * the type tests: Any, the List interface with one type parameter, and String, whose supertype is
 * Any's default type.
 */
package app.devicesupport

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.Client
import api.ConnectionCallbacks
import api.ConnectionFailedListener
import association.AccessoryAssociator
import calls.Caller
import client.ClientSettings
import collections.DefaultMap
import declarations.CallableDeclaration
import declarations.ClassDeclaration
import declarations.TypeParameter
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.ConnectivityUtil.Type
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.data.ChannelCategory
import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.thermo.NDThermoAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusTCPAssociationConfig
import kotlinx.coroutines.runBlocking
import listeners.ConnectionListener
import media.ByteReader
import options.ClientOptions
import params.ValueParameter
import reflection.TypeProjection
import runtime.DescriptorClassifier
import runtime.ReflectType
import scopes.DeclaredScope
import tree.Hierarchy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayInputStream
import java.io.DataOutputStream
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.Variance

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    /**
     * Application of the current Robolectric run; string lookups and system services in these
     * tests go through it.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Root class declaration; its default type is the supertype given to String and to Base, so
     * findDeclaredScope has a chain to climb.
     */
    private val any = ClassDeclaration("kotlin.Any", ClassKind.CLASS)
    /**
     * Interface with exactly one type parameter, E; the type-building tests rely on that count of
     * one.
     */
    private val list = ClassDeclaration("List", ClassKind.INTERFACE, listOf(TypeParameter("E")))
    private val string = ClassDeclaration("String", ClassKind.CLASS, supertypes = listOf(any.getDefaultType()))

    /**
     * The base buildClient throws, so only an override can return a client; the test checks that
     * the call made with callback-typed listeners reaches that override and returns its client
     * unchanged.
     */
    @Test
    fun buildClientCastsCallbacksAndDelegates() {
        val client = object : Client {}
        val builder = object : AppUtils() {
            override fun buildClient(context: Context, looper: Looper, settings: ClientSettings, options: ClientOptions?, callbacks: ConnectionListener, failedListener: ConnectionListener) = client
        }
        val listener = object : ConnectionListener {}
        assertSame(client, builder.buildClient(context, Looper.getMainLooper(), ClientSettings(), null, listener as ConnectionCallbacks, listener as ConnectionFailedListener))
        // A subclass that overrides nothing gets the base behaviour, which is
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException::class.java) { object : AppUtils() {}.buildClient(context, Looper.getMainLooper(), ClientSettings(), null, listener, listener) }
    }

    @Test
    fun associateAccessoryPicksTheConfigsCall() {
        // Each proxied call returns the invoked method's name, so the result of associateAccessory
        // tells which associator method the config picked.
        val associator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccessoryAssociator::class.java)) { _, m, _ -> m.name } as AccessoryAssociator
        runBlocking {
            assertEquals("associateThermoDevice", AppUtils.associateAccessory(associator, NDThermoAssociationConfig()))
            assertEquals("associateModbusTCPDevice", AppUtils.associateAccessory(associator, NDModbusTCPAssociationConfig()))
            // The base config class matches no specific kind and is rejected with
            // IllegalArgumentException; it needs its own runBlocking because assertThrows takes a
            // plain, non-suspending lambda.
            assertThrows(IllegalArgumentException::class.java) { runBlocking { AppUtils.associateAccessory(associator, NDAccessoryAssociationConfig()) } }
        }
    }

    @Test
    fun setTextIfNotFocusedSkipsAFocusedField() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set as the content view so the input is attached to a window and can take focus later.
        val input = TextInput(activity).also { activity.setContentView(it) }
        AppUtils.setTextIfNotFocused(input, "abc")
        assertEquals("abc", input.getEditText_2().text.toString())
        // Once the edit text holds focus, the second write must be skipped, and "abc" stays.
        input.getEditText_2().requestFocus()
        AppUtils.setTextIfNotFocused(input, "xyz")
        assertEquals("abc", input.getEditText_2().text.toString())
    }

    /**
     * Labels are read through the context's resources, so the expected texts follow the app's
     * default strings.
     */
    @Test
    fun categoryLabels() {
        assertEquals("Air conditioner", AppUtils.getCategoryLabel(ChannelCategory.AirCon, context))
        assertEquals("Other", AppUtils.getCategoryLabel(ChannelCategory.Others, context))
    }

    /**
     * checkArgumentCount compares the array length with parameterTypes.size: a match returns
     * quietly, and a mismatch throws with both counts in the message, here 2 expected and 1 given.
     */
    @Test
    fun checkArgumentCountRejectsAWrongCount() {
        val caller = object : Caller {
            override val parameterTypes = listOf(String::class.java, Int::class.java)

            // Never reached; only the declared parameter count matters to the check.
            override fun call(args: Array<*>): Any? = null
        }
        AppUtils.checkArgumentCount(caller, arrayOf("a", 1))
        val e = assertThrows(IllegalArgumentException::class.java) { AppUtils.checkArgumentCount(caller, arrayOf("a")) }
        assertEquals("Callable expects 2 arguments, but 1 were provided.", e.message)
    }

    @Test
    fun mergeChildrenByIds() {
        // Four cases. With no parent, a single id returns that child itself. With no parent,
        // several ids make a new hierarchy holding them in id order. A given parent gets the
        // children appended and is returned. Null ids give null.
        val a = Hierarchy(); val b = Hierarchy(); val parent = Hierarchy()
        val map = mapOf("a" to a, "b" to b)
        assertSame(a, AppUtils.mergeChildrenByIds(null, arrayOf("a"), map))
        // The new parent's children keep the order of the ids array: a, then b.
        assertEquals(listOf(a, b), AppUtils.mergeChildrenByIds(null, arrayOf("a", "b"), map)!!.children)
        assertSame(parent, AppUtils.mergeChildrenByIds(parent, arrayOf("b"), map))
        // The parent received only b, the one id passed with it.
        assertEquals(listOf(b), parent.children)
        assertNull(AppUtils.mergeChildrenByIds(null, null, map))
    }

    @Test
    fun openNotificationSettingsStartsTheSettingsScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        // Request code 7 is passed through; the test checks only the intent's action and its
        // package extra.
        AppUtils.openNotificationSettings(fragment, 7)
        // The fragment starts the activity for a result through its host, so the shadow activity
        // records it as a started-for-result intent.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(context.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun copyParametersTakesTheNewTypes() {
        val owner = object : CallableDeclaration {}
        // The old parameter sits at index 1, is named p and is typed Any; only its type should
        // change in the copy.
        val old = ValueParameter(owner, null, 1, emptyList(), "p", any.getDefaultType(), true, false, true, null, null)
        // One new type, String, is given for the one old parameter; single() also checks that
        // exactly one copy comes back.
        val copy = AppUtils.copyParametersWithSubstitution(listOf(string.getDefaultType()), listOf(old), owner).single()
        assertSame(string.getDefaultType().u(), copy.type.u())
        // Everything but the type must carry over: index 1, the name p, the default-value flag and
        // noinline.
        assertTrue(copy.index == 1 && copy.name == "p" && copy.declaresDefaultValue() && copy.isNoinline)
    }

    @Test
    fun createSimpleTypeChecksTheArgumentCount() {
        // One invariant String argument, matching List's one parameter.
        val arg = TypeProjection(KVariance.INVARIANT, ReflectType(string.getDefaultType(), null))
        val type = AppUtils.createSimpleType(DescriptorClassifier(list), listOf(arg)).kotlinType
        // u() on the result must be List's own type constructor instance, not just an equal one.
        assertSame(list.getTypeConstructor(), type.u())
        assertEquals(Variance.INVARIANT, (type.arguments.single() as G_2).variance)
        // With no arguments the count check throws before any type is built; the message names 1
        // declared and 0 provided.
        val e = assertThrows(IllegalArgumentException::class.java) { AppUtils.createSimpleType(DescriptorClassifier(list)) }
        assertEquals("Class declares 1 type parameters, but 0 were provided.", e.message)
    }

    @Test
    fun createStarProjectedTypeStarsEachParameter() {
        // The caller gives no arguments: one projection is made for each declared parameter.
        val type = AppUtils.createStarProjectedType(DescriptorClassifier(list)).kotlinType
        // The single argument is a star projection whose starParameter is List's own parameter E.
        assertSame(list.getTypeConstructor().parameters.single(), type.arguments.single().starParameter)
    }

    @Test
    fun findDeclaredScopeWalksUpTheClasses() {
        val scope = object : DeclaredScope {}
        // Base carries the member scope and Child only extends Base, so finding a scope for Child
        // means a supertype was consulted.
        val base = ClassDeclaration("Base", ClassKind.CLASS, supertypes = listOf(any.getDefaultType()), memberScope = scope)
        val child = ClassDeclaration("Child", ClassKind.CLASS, supertypes = listOf(base.getDefaultType()))
        assertSame(scope, AppUtils.findDeclaredScope(child))
        // String's only supertype is Any, which has no member scope, so the search ends in null.
        assertNull(AppUtils.findDeclaredScope(string))
    }

    @Test
    fun readIntArrayFromStream() {
        // A stream of four big-endian ints: 3, then 1, 4 and 0.
        val bytes = ByteArrayOutputStream().also { out -> DataOutputStream(out).use { d -> listOf(3, 1, 4, 0).forEach(d::writeInt) } }
        // The leading 3 is not returned, and exactly the three ints after it are, so it acts as
        // the element count.
        assertEquals(listOf(1, 4, 0), AppUtils.readIntArrayFromStream(ByteArrayInputStream(bytes.toByteArray())).numbers.toList())
    }

    @Test
    fun bytesToIntLittleEndian() {
        // Little-endian means byte 0 is the low byte, so {1, 2} gives 1 + 2 × 256 = 513.
        assertEquals(513, AppUtils.bytesToIntLittleEndian(byteArrayOf(1, 2)))
        // 0xC8 is -56 as a Kotlin Byte, yet the result is 200, so each byte is taken unsigned.
        assertEquals(200, AppUtils.bytesToIntLittleEndian(byteArrayOf(0xC8.toByte())))
        // An empty array adds nothing and gives 0.
        assertEquals(0, AppUtils.bytesToIntLittleEndian(byteArrayOf()))
    }

    @Test
    fun parseSampleTableReadsPointsUntilTheEndMarker() {
        val out = ByteArrayOutputStream()
        // Four header bytes (two bytes and a short) come first, then three 18-byte records of
        // long, long and short; the third record's first long, -1, is the end marker.
        DataOutputStream(out).use { d ->
            d.writeByte(4); d.writeByte(0); d.writeShort(54)
            d.writeLong(10); d.writeLong(100); d.writeShort(0)
            d.writeLong(20); d.writeLong(200); d.writeShort(0)
            d.writeLong(-1); d.writeLong(0); d.writeShort(0)
        }
        // Its position afterwards shows how many bytes the parser consumed.
        val reader = ByteReader(out.toByteArray())
        val points = AppUtils.parseSampleTable(reader)
        // Only the records before the marker give offsets and durations; the marker record adds
        // neither.
        assertEquals(listOf(10L, 20L), points.offsets.toList())
        assertEquals(listOf(100L, 200L), points.durationsUs.toList())
        // 58 = 4 header bytes + 3 × 18, so the marker record is consumed in full, not only peeked
        // at.
        assertEquals(58, reader.position)
    }

    @Test
    fun wrapMapKeepsOneLayer() {
        // The result of the inner wrapMap is itself passed in as the map to wrap.
        val wrapped = AppUtils.wrapMap(AppUtils.wrapMap(mapOf(1 to "a")) { "x" }) { "y" } as DefaultMap<*, *>
        // No nesting: the outer wrapper holds the plain map, not the inner wrapper.
        assertEquals(mapOf(1 to "a"), wrapped.map)
        // The outer provider wins, so the missing key 2 yields "y", not "x".
        assertEquals("y", wrapped.provider.invoke(2))
    }

    @Test
    fun isNetworkTypeConnectedReadsTransports() {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        // Capabilities with only the Wi-Fi transport, attached to the active network through the
        // shadow.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        assertTrue(AppUtils.isNetworkTypeConnected(context, Type.WIFI))
        assertFalse(AppUtils.isNetworkTypeConnected(context, Type.MOBILE))
        // BOTH is satisfied by Wi-Fi alone.
        assertTrue(AppUtils.isNetworkTypeConnected(context, Type.BOTH))
    }
}
