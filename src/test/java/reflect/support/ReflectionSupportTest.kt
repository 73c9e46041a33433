/*
 * Tests the ReflectionSupport companion (imported as RS) and DeviceChartArgs under Robolectric.
 * Small declarations built from Decl, Cls, Fn and Prop describe the real classes Sample and
 * Meters. accessor() wraps a Prop and its owning Cls into the PropertyAccessor that most RS calls
 * take. Each test checks one result: JVM names and signatures, field and getter callers, bound
 * receivers, annotated child contexts, parcel round trips, display metrics and suspend blocks.
 */
package reflect.support

import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import annotations.AnnotationList
import app.convert.Converter
import app.convert.ResolverComponents
import args.DeviceChartArgs
import binding.FooterBinding
import calls.EmptyCaller
import calls.FieldGetter
import coroutines.ScopedJob
import declarations.DeclarationName
import declarations.FunctionDeclaration
import declarations.ValueDeclaration
import declarations.ValueParameter
import descriptors.ClassDeclaration
import descriptors.ConstructorDeclaration
import descriptors.DeclarationOwner
import descriptors.PropertyDescriptor
import descriptors.TypeParameterDescriptor
import deserialized.DeserializedProperty
import io.mirilin.product.dalretia.services.appsetting.model.v1.AppAttributes
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.CallableReference
import kotlin.reflect.KVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.types.x_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reflect.support.ReflectionSupport.Companion as RS
import reflection.DeclarationContainer
import reflection.PropertyAccessor
import reflection.PropertyImpl
import request.Request
import resolution.DeclarationTypeParameters

class Sample {
    @JvmField var label: String = "a"
    var name: String = "n"
    var length = Meters(2)
}

@JvmInline
value class Meters(val value: Int) {
    val doubled get() = value * 2
}

@RunWith(RobolectricTestRunner::class)
class ReflectionSupportTest {
    /**
     * Each call makes a new anonymous x_2 from a type name and a nullability flag. The name is a
     * Kotlin name such as kotlin.String or a Java class name.
     */
    private fun type(name: String?, nullable: Boolean = false) = object : x_2(name, nullable) {}

    private open class Decl(private val parent: DeclarationOwner?, private val names: List<String> = emptyList()) : DeclarationOwner {
        override fun getContainingDeclaration() = parent
        override fun getAnnotations() = AnnotationList(names)
    }

    /**
     * getName gives the class's simple name, while getClassName gives the binary name that
     * accessor() loads with Class.forName.
     */
    private class Cls(val cls: Class<*>, names: List<String> = emptyList()) : Decl(null, names), ClassDeclaration {
        override fun getName() = DeclarationName(cls.simpleName)
        override fun getKind() = ClassKind.CLASS
        override fun isCompanionObject() = false
        override fun getClassName(): String = cls.name
    }

    /**
     * Each parameter type is wrapped in a ValueParameter, the receiver is wrapped only when one is
     * given, and getOriginal returns this same object.
     */
    private open class Fn(private val name: String, private val params: List<x_2>, private val result: x_2?, parent: DeclarationOwner?, private val receiver: x_2? = null) :
        Decl(parent), FunctionDeclaration {
        override fun getName() = DeclarationName(name)
        override fun getReceiverParameter() = receiver?.let { ValueDeclaration { it } }
        override fun getValueParameters() = params.map { ValueParameter { it } }
        override fun getReturnType() = result
        override fun getOriginal() = this
    }

    /**
     * The proto names the property by string index 0 and adds the signature extension only when
     * sig is given. With the default strings, a getter signature of name 0 and desc 1 resolves to
     * getName()Ljava/lang/String;.
     */
    private class Prop(
        private val name: String, private val type: x_2, parent: DeclarationOwner, private val sig: JvmProtoBuf.JvmPropertySignature? = null,
        private val strings: List<String> = listOf("getName", "()Ljava/lang/String;")
    ) :
        Decl(parent), DeserializedProperty {
        override fun getName() = DeclarationName(name)
        override fun getType() = type
        override fun getVisibility() = KVisibility.PUBLIC
        override fun getProto(): ProtoBuf.Property = ProtoBuf.Property.newBuilder().setName(0)
            .apply { if (sig != null) setExtension(JvmProtoBuf.propertySignature, sig) }.build()
        override fun getNameResolver() = object : NameResolver {
            override fun getString(index: Int) = strings[index]
            override fun getQualifiedClassName(index: Int) = strings[index]
            override fun isLocalClassName(index: Int) = false
        }
    }

    private val string = type("kotlin.String")
    private val sampleClass = Cls(Sample::class.java)

    /**
     * The container class comes from the property's parent, so prop must belong to a Cls or the
     * cast fails. The signature defaults to the property name, and the receiver defaults to
     * NO_RECEIVER, which leaves the accessor unbound.
     */
    private fun accessor(prop: Prop, receiver: Any? = CallableReference.NO_RECEIVER, signature: String = prop.name.asString(), get: x_2? = null) = PropertyAccessor(
        PropertyImpl(DeclarationContainer(Class.forName((prop.containingDeclaration as Cls).className)), signature, prop, receiver),
        Fn("get", emptyList(), get, prop)
    )

    @Test
    fun areEqualIsNullSafe() {
        assertTrue(RS.areEqual(null, null))
        assertFalse(RS.areEqual("a", null))
    }

    @Test
    fun chartArgsComeFromTheBundle() {
        assertEquals(DeviceChartArgs("u1", 17L, -1, false), DeviceChartArgs.fromBundle(bundleOf("deviceUuid" to "u1", "time" to 17L)))
        assertThrows(IllegalArgumentException::class.java) { DeviceChartArgs.fromBundle(bundleOf("deviceUuid" to "u1")) }
        assertThrows(IllegalArgumentException::class.java) { DeviceChartArgs.fromBundle(bundleOf("deviceUuid" to null, "time" to 1L)) }
    }

    @Test
    fun referenceTypeMeansNotNullable() {
        assertTrue(RS.hasReferenceType(accessor(Prop("name", string, sampleClass))))
        assertFalse(RS.hasReferenceType(accessor(Prop("name", type("kotlin.String", true), sampleClass))))
    }

    @Test
    fun flagMapsToOrdinalPlusOne() {
        assertEquals(1, RS.unusedFlagX(0))
        assertEquals(1, RS.unusedFlagX(9))
    }

    @Test
    fun deviceAvailabilityFollowsAppAttributes() {
        val attributes = AppAttributes(listOf(NDAvailableDevice.CUBE))
        assertTrue(RS.isDeviceAvailable(attributes, NDAvailableDevice.CUBE))
        assertFalse(RS.isDeviceAvailable(attributes, NDAvailableDevice.THERMO))
    }

    @Test
    fun optionalParcelableRoundTrips() {
        // Both values go into one parcel, the null included. The position must be reset to 0
        // before reading, and reads come back in write order, so the second read gives null.
        val parcel = Parcel.obtain()
        RS.writeParcelable(parcel, bundleOf("k" to "v"), 0)
        RS.writeParcelable(parcel, null, 0)
        parcel.setDataPosition(0)
        assertEquals("v", (RS.readParcelable(parcel, Bundle.CREATOR) as Bundle).getString("k"))
        assertNull(RS.readParcelable(parcel, Bundle.CREATOR))
        parcel.recycle()
    }

    @Test
    fun fieldAccessorsReadAndWriteFields() {
        // The unbound getter takes the instance as its first argument, while the setter bound to
        // sample takes only the new value. Null for the non-null String field throws.
        val sample = Sample()
        val label = Sample::class.java.getField("label")
        val getter = RS.createFieldAccessor(accessor(Prop("label", string, sampleClass)), true, label)
        assertEquals("a", getter.call(arrayOf(sample)))
        val setter = RS.createFieldAccessor(accessor(Prop("label", string, sampleClass), sample), false, label)
        setter.call(arrayOf("b"))
        assertEquals("b", sample.label)
        assertThrows(IllegalArgumentException::class.java) { setter.call(arrayOf<Any?>(null)) }
    }

    @Test
    fun jvmNameOfAMemberFunction() {
        // The JVM name is the owner's internal name, a dot, the function name and its descriptor,
        // with Int written as I. A function whose parent is another function gets null.
        val foo = Fn("foo", listOf(type("kotlin.Int")), string, sampleClass)
        assertEquals("reflect/support/Sample.foo(I)Ljava/lang/String;", RS.computeJvmName(foo))
        assertNull(RS.computeJvmName(Fn("local", emptyList(), string, foo)))
    }

    @Test
    fun propertyAccessorCallsTheGetterOrTheField() {
        // This signature points at strings 0 and 1, so the caller invokes getName on the Sample
        // passed in. A signature with neither a getter nor a field gives a FieldGetter.
        val getterSig = JvmProtoBuf.JvmPropertySignature.newBuilder()
            .setGetter(JvmProtoBuf.JvmMethodSignature.newBuilder().setName(0).setDesc(1).build()).build()
        val caller = RS.createPropertyAccessor(accessor(Prop("name", string, sampleClass, getterSig)), true)
        assertEquals("n", caller.call(arrayOf(Sample())))
        val noAccessor = JvmProtoBuf.JvmPropertySignature.getDefaultInstance()
        assertTrue(RS.createPropertyAccessor(accessor(Prop("label", string, sampleClass, noAccessor)), true) is FieldGetter)
        // A plain PropertyDescriptor of a Java class reads the static field Integer.MAX_VALUE with
        // no receiver and an empty argument array.
        val javaField = object : Decl(Cls(Integer::class.java)), PropertyDescriptor {
            override fun getName() = DeclarationName("MAX_VALUE")
            override fun getType() = type("kotlin.Int")
            override fun getVisibility() = KVisibility.PUBLIC
        }
        val impl = PropertyImpl(DeclarationContainer(Integer::class.java), "MAX_VALUE", javaField, CallableReference.NO_RECEIVER)
        assertEquals(Int.MAX_VALUE, RS.createPropertyAccessor(PropertyAccessor(impl, Fn("get", emptyList(), null, javaField)), true).call(emptyArray<Any>()))
        // The mangled getter returns a raw int on the JVM, and with meters as the getter's return
        // type the caller hands back Meters(2). A signature shaped like <v#0> gives
        // EmptyCaller.instance.
        val getLength = Sample::class.java.declaredMethods.first { it.name.startsWith("getLength") }.name
        val meters = type(Meters::class.java.name)
        val length = RS.createPropertyAccessor(accessor(Prop("length", meters, sampleClass, getterSig, listOf(getLength, "()I")), get = meters), true)
        assertEquals(Meters(2), length.call(arrayOf(Sample())))
        assertSame(EmptyCaller.instance, RS.createPropertyAccessor(accessor(Prop("x", string, sampleClass), signature = "<v#0>"), true))
    }

    @Test
    fun exoPlayerEffectBuildersNeedTheEffectModule() {
        assertThrows(ClassNotFoundException::class.java) { RS.loadExoPlayerBuilders() }
    }

    @Test
    fun signatureStringMapsTypes() {
        val unit = type("kotlin.Unit")
        assertEquals("foo(Ljava/lang/String;I)V", RS.getSignatureString(Fn("foo", listOf(type("kotlin.Int")), unit, null, string), 3))
        assertEquals("(Ljava/lang/Integer;)Lkotlin/Unit;", RS.getSignatureString(Fn("f", listOf(type("kotlin.Int", true)), type("kotlin.Unit", true), null), 1))
        val constructor = object : Fn("<init>", listOf(string), null, null), ConstructorDeclaration {}
        assertEquals("<init>(Ljava/lang/String;)V", RS.getSignatureString(constructor, 3))
    }

    private val root = FooterBinding(ResolverComponents(), Converter { null }, lazyOf(null))

    @Test
    fun additionalAnnotationsMakeAChildContext() {
        assertSame(root, RS.withAdditionalAnnotations(root, AnnotationList(emptyList())))
        val child = RS.withAdditionalAnnotations(root, AnnotationList(listOf("javax.annotation.Nonnull")))
        assertTrue((child.defaultQualifiers.value as AnnotationList).hasAnnotation("javax.annotation.Nonnull"))
    }

    @Test
    fun childContextResolvesItsOwnTypeParameters() {
        val t = object : Request {}
        val outer = object : Request {}
        val resolved = object : TypeParameterDescriptor {}
        val parent = FooterBinding(ResolverComponents(), Converter { if (it === outer) resolved else null }, lazyOf(null))
        val declaration = Cls(Sample::class.java, listOf("A"))
        val child = RS.createLazyAnnotatedType(parent, declaration, a_2 { listOf(t) })
        assertEquals(DeclarationTypeParameters.TypeParameter(t, 0, declaration), child.converter.convert(t))
        assertSame(resolved, child.converter.convert(outer))
        assertTrue((child.defaultQualifiers.value as AnnotationList).hasAnnotation("A"))
        assertSame(parent.converter, RS.createLazyAnnotatedType(parent, declaration).converter)
    }

    @Test
    fun boundReceiverOfAnInlineClassIsUnboxed() {
        val meters = Cls(Meters::class.java)
        val int = type("kotlin.Int")
        assertEquals(3, RS.getBoundReceiver(accessor(Prop("doubled", int, meters), Meters(3))))
        assertEquals(Meters(3), RS.getBoundReceiver(accessor(Prop("value", int, meters), Meters(3))))
    }

    @Test
    fun displayMetricsOfTheActivity() {
        // Robolectric gives an activity a display only with activity contexts on.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The finally block clears the property, so later tests run without activity contexts even
        // when setup throws.
        val activity = try {
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        assertTrue(RS.getRealDisplayMetrics(activity).widthPixels > 0)
    }

    @Test
    fun scopeBlockCompletesOnceOrSuspends() {
        val results = mutableListOf<Result<Any?>>()
        val uCont = Continuation<Any?>(EmptyCoroutineContext) { results += it }
        assertEquals(5, ScopedJob(uCont).let { RS.runSuspendWithCatch(it, it) { 5 } })
        assertThrows(IllegalStateException::class.java) { ScopedJob(uCont).let { RS.runSuspendWithCatch(it, it) { error("x") } } }
        var saved: Continuation<Int>? = null
        assertSame(COROUTINE_SUSPENDED, ScopedJob(uCont).let { RS.runSuspendWithCatch(it, it) { suspendCoroutine<Int> { c -> saved = c } } })
        saved!!.resume(7)
        assertEquals(listOf(Result.success<Any?>(7)), results)
    }
}
