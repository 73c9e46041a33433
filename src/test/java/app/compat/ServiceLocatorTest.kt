/*
 * Exercises the static helpers of ServiceLocator and one subclass of it. The areas covered are
 * provider lookup, lazy values, primitive boxing, statement closing, enum choice, Parcel round
 * trips, annotation wrapping, colour alpha, device model names, auto-size text and coroutine
 * context operations. The tests share no state; the only shared value is CoroutineName "a", used
 * by the context test.
 */
package app.compat

import android.os.Bundle
import android.os.Parcel
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.sqlite.SQLiteStatement
import app.convert.ResolverComponents
import binding.FooterBinding
import com.google.firebase.inject.Provider
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import java.lang.reflect.Proxy
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.name.c
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import model.AnnotationOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sequences.GeneratorIterator

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    private val name = CoroutineName("a")

    @Test
    fun servicesComeFromTheirProviders() {
        // getService returns the provider's value, or null when getServiceProvider gives no
        // provider, as it does for Int. getServiceSet always uses the set provider.
        val locator = object : ServiceLocator() {
            override fun getServiceProvider(cls: Class<*>) = if (cls == String::class.java) Provider { "s" } else null
            override fun getServiceSetProvider(cls: Class<*>) = Provider { setOf(1) }
        }
        assertEquals(listOf("s", null, setOf(1)), listOf(locator.getService(String::class.java), locator.getService(Int::class.java), locator.getServiceSet(Int::class.java)))
    }

    @Test
    fun lazyValues() {
        assertEquals(3, ServiceLocator.createSoftLazy(null) { 3 }())
        // A null initializer is rejected with IllegalArgumentException. With a block, invoking the
        // lazy value returns 3.
        assertEquals(IllegalArgumentException::class, runCatching { ServiceLocator.createSoftLazy(null, null) }.exceptionOrNull()!!::class)
        // The generator yields 1 and then 2, and createLazyProperty exposes this as an iterator,
        // so the collected list is [1, 2].
        val block: suspend GeneratorIterator.() -> Unit = { yield(1); yield(2) }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(1, 2), ServiceLocator.createLazyProperty(block as (Any?, Any?) -> Any?).asSequence().toList())
    }

    @Test
    fun primitivesBoxToTheirWrapper() {
        // With true, INT resolves to the java.lang.Integer descriptor. With false, the input "x"
        // comes back unchanged.
        assertEquals("Ljava/lang/Integer;", (ServiceLocator.resolvePrimitiveWrapper(n_2(JvmPrimitiveType.INT), true) as o_2).descriptor)
        assertEquals("x", ServiceLocator.resolvePrimitiveWrapper("x", false))
    }

    @Test
    fun closeSafelyAddsTheCloseFailureToThePendingError() {
        var closed = 0
        // Counts close calls and throws from the second one on; every other method returns null.
        val statement = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SQLiteStatement::class.java)) { _, m, _ ->
            if (m.name == "close") closed++.also { if (closed > 1) throw IllegalStateException("close") }; null
        } as SQLiteStatement
        ServiceLocator.closeSafely(statement, null)
        val pending = RuntimeException()
        // The first close succeeded quietly. The second close throws, and that failure is added to
        // pending as a suppressed exception instead of being thrown, giving counts of 2 and 1.
        ServiceLocator.closeSafely(statement, pending)
        assertEquals(2, closed)
        assertEquals(1, pending.suppressed.size)
    }

    @Test
    fun chooseEnumValue() {
        val set = setOf(Thread.State.NEW, Thread.State.RUNNABLE)
        // With true, NEW is in the set and is returned. With false and only NEW given, the result
        // is RUNNABLE, the other member of the set.
        assertEquals(Thread.State.NEW, ServiceLocator.chooseEnumValue(set, Thread.State.NEW, Thread.State.BLOCKED, null, true))
        assertEquals(Thread.State.RUNNABLE, ServiceLocator.chooseEnumValue(set, null, null, Thread.State.NEW, false))
    }

    @Test
    fun nullableParcelablesRoundTrip() {
        val parcel = Parcel.obtain()
        // Writes a Bundle and then null into one parcel. After rewinding, reads return them in the
        // same order, the null as null.
        ServiceLocator.writeNullableParcelable(parcel, Bundle().apply { putString("k", "v") }, 0)
        ServiceLocator.writeNullableParcelable(parcel, null, 0)
        parcel.setDataPosition(0)
        assertEquals("v", (ServiceLocator.readNullableParcelable(parcel, Bundle.CREATOR) as Bundle).getString("k"))
        assertNull(ServiceLocator.readNullableParcelable(parcel, Bundle.CREATOR))
    }

    @Test
    fun annotations() {
        val owner = object : AnnotationOwner {}
        assertSame(owner, ServiceLocator.createAnnotationsWrapper(FooterBinding(ResolverComponents(), { null }, lazy { null }), owner).owner)
        // Only the @Test on this method is present, so there is one annotation. It is found under
        // "org.junit.Test" but not under "org.junit.After".
        val annotations = Test::class.java.getMethod("toString").annotations + javaClass.getMethod("annotations").annotations
        assertEquals(1, ServiceLocator.wrapAnnotations(annotations).size)
        assertEquals(annotations[0], ServiceLocator.findAnnotation(annotations, c("org.junit.Test"))!!.annotation)
        assertNull(ServiceLocator.findAnnotation(annotations, c("org.junit.After")))
    }

    @Test
    fun colourAlpha() {
        // Alpha 0.5 on opaque blue gives 0xFF × 0.5 = 127.5, stored as 0x7F, so the result is
        // truncated rather than rounded. RGB stays 0x0000FF.
        assertEquals(0x7F0000FF, ServiceLocator.colorWithAlpha(0.5f, 0xFF0000FF.toInt()))
    }

    @Test
    fun deviceModelNames() {
        assertEquals("Camera", RuntimeEnvironment.getApplication().getString(ServiceLocator.getDeviceModelNameResId(NDDeviceModel.CAM)))
        // MODEL_0 has no name resource, so the lookup throws with this message.
        assertEquals("MODEL_0 device type name is not exist.", runCatching { ServiceLocator.getDeviceModelNameResId(NDDeviceModel.MODEL_0) }.exceptionOrNull()!!.message)
    }

    @Test
    fun autoSizeRange() {
        val view = AppCompatTextView(RuntimeEnvironment.getApplication())
        ServiceLocator.setAutoSizeTextRange(view, io.mirilin.dalretia.R.dimen.card_content_min_text_size, io.mirilin.dalretia.R.dimen.card_tab_max_text_size)
        // The two dimen resources end up as an auto-size range of 10 to 16.
        assertEquals(listOf(10, 16), listOf(TextViewCompat.getAutoSizeMinTextSize(view), TextViewCompat.getAutoSizeMaxTextSize(view)))
    }

    @Test
    fun contextElementOperations() {
        // Folding one element applies the operation once to the empty initial list, giving [name].
        assertEquals(listOf<CoroutineContext.Element>(name), ServiceLocator.foldContext(name, emptyList<CoroutineContext.Element>()) { acc, e -> (acc as List<*>) + e })
        assertSame(name, ServiceLocator.getContextElement(name, CoroutineName))
        assertNull(ServiceLocator.getContextElement(name, Dispatchers.IO.key))
        assertSame(name, ServiceLocator.plusContext(name, EmptyCoroutineContext))
        assertSame(Dispatchers.IO, ServiceLocator.plusContext(name, Dispatchers.IO)[Dispatchers.IO.key])
        // Removing the element's own key leaves EmptyCoroutineContext. Removing a key it lacks
        // returns the element itself.
        assertSame(EmptyCoroutineContext, ServiceLocator.minusContextKey(name, CoroutineName))
        assertSame(name, ServiceLocator.minusContextKey(name, Dispatchers.IO.key))
    }
}
