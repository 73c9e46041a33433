/*
 * Collects static helpers in one companion. The largest path builds a reflective caller for a
 * property: createPropertyAccessor asks SignatureMapper for the property's signature kind, then
 * looks up an accessor method or falls back to createFieldAccessor. Bound callers take their
 * receiver from getBoundReceiver. getSignatureString builds the name(params)return strings that
 * computeJvmName uses. Other helpers parse chart arguments from a Bundle, write and read nullable
 * Parcelables with a presence marker, read real display metrics and run a suspend block against a
 * ScopedJob. The mutable shared state is the @JvmField fields, and the five reflection handles
 * stay null until loadExoPlayerBuilders fills them.
 */
package reflect.support

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import androidx.fragment.app.FragmentActivity
import annotations.AnnotationList
import app.convert.Converter
import app.convert.ResolverComponents
import app.devicesupport.ReceiverClasses
import args.DeviceChartArgs
import binding.FooterBinding
import builtins.BuiltInNames
import builtins.BuiltInTypes
import calls.BoundFieldGetter
import calls.BoundFieldSetter
import calls.BoundInlineGetter
import calls.BoundInstanceMethod
import calls.BoundJvmStaticFieldGetter
import calls.BoundJvmStaticFieldSetter
import calls.BoundStaticMethod
import calls.Caller
import calls.DialogActionEvent
import calls.DialogActionSwitchMap
import calls.EmptyCaller
import calls.FieldGetter
import calls.FieldSetter
import calls.InlineGetter
import calls.JvmStaticMethod
import com.google.common.hash.e
import compat.loader.IntentLauncher
import coroutines.ScopedJob
import declarations.GetterDeclaration
import declarations.FunctionDeclaration
import declarations.NamedDeclaration
import declarations.ValueDeclaration
import declarations.ValueParameter
import descriptors.CallableDeclaration
import descriptors.CallableMember
import descriptors.ClassDeclaration
import descriptors.ConstructorDeclaration
import descriptors.DeclarationOwner
import descriptors.PropertyDescriptor
import descriptors.Visibilities
import deserialized.DeserializedProperty
import format.NumberFormatter
import io.mirilin.product.dalretia.services.appsetting.model.v1.AppAttributes
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import jobs.FailedState
import jobs.JobStates
import jvm.JvmFlags
import kotlin.LazyThreadSafetyMode
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.JvmMethodSignature
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.JvmPropertySignature
import kotlin.reflect.jvm.internal.impl.types.V
import lambdas.DeferredValue
import mapping.MappingModes
import mapping.TypeMapping
import reflection.DeclarationContainer
import reflection.JavaFieldSignature
import reflection.JavaMethodSignature
import reflection.KotlinPropertySignature
import reflection.MappedSignature
import reflection.PropertyAccessor
import reflection.PropertyImpl
import reflection.SignatureMapper
import reflection.StaticMarker
import resolution.DeclarationTypeParameters
import resolve.DescriptorChecks
import resolve.InlineClasses

abstract class ReflectionSupport : e {
    abstract fun withCharacter(data: Char): ReflectionSupport

    companion object {
        /**
         * Filled by loadExoPlayerBuilders, which loads the first three handles as one group and
         * the last two as another. Each handle stays null until that call has succeeded for its
         * group.
         */
        @JvmField
        var scaleRotateBuilderCtor: java.lang.reflect.Constructor<*>? = null
        @JvmField
        var setRotationDegreesMethod: java.lang.reflect.Method? = null
        @JvmField
        var scaleRotateBuildMethod: java.lang.reflect.Method? = null
        @JvmField
        var frameProcessorBuilderCtor: java.lang.reflect.Constructor<*>? = null
        @JvmField
        var frameProcessorBuildMethod: java.lang.reflect.Method? = null
        @JvmField
        var binding: FooterBinding? = null

        /**
         * Identity is checked first, so two nulls compare equal. Otherwise a null a gives false
         * without calling equals, and a non-null a decides through its own equals.
         */
        @JvmStatic
        fun areEqual(a: Any?, b: Any?): Boolean = a === b || (a != null && a.equals(b))

        /**
         * Requires deviceUuid and time, and gives the others defaults. For example, a bundle
         * holding only deviceUuid "d" and time 5 yields DeviceChartArgs("d", 5, -1, false).
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceChartArgs {
            // Throws when the a_2.x check on the deviceUuid key fails, before the value is read.
            if (!androidx.emoji2.text.flatbuffer.a_2.x(bundle, "bundle", DeviceChartArgs::class.java, "deviceUuid")) {
                throw IllegalArgumentException("Required argument \"deviceUuid\" is missing and does not have an android:defaultValue")
            }
            val string: String? = bundle.getString("deviceUuid")
            // A key that is present but holds a null String is rejected with its own message,
            // separate from a missing key.
            if (string == null) {
                throw IllegalArgumentException("Argument \"deviceUuid\" is marked as non-null but was passed a null value.")
            }
            // time is checked after deviceUuid, so a bundle missing both reports deviceUuid.
            if (bundle.containsKey("time")) {
                val time = bundle.getLong("time")
                val alertValue =
                    if (bundle.containsKey("alertValue")) bundle.getInt("alertValue") else -1
                val isChartReversed: Boolean =
                    if (bundle.containsKey("isChartReversed")) bundle.getBoolean("isChartReversed") else false
                return DeviceChartArgs(string, time, alertValue, isChartReversed)
            }
            throw IllegalArgumentException("Required argument \"time\" is missing and does not have an android:defaultValue")
        }

        /**
         * True exactly when V.e returns false for the owner property's declared type. The result
         * is passed to each field setter built in createFieldAccessor.
         */
        @JvmStatic
        fun hasReferenceType(input: PropertyAccessor): Boolean =
            !V.e(input.ownerProperty.descriptor.type)

        /**
         * Scans 1..6 for the first value one above flag, so a flag in 0..5 returns flag + 1 and
         * any other flag returns 1. For example, 2 gives 3, while -1 and 6 both give 1.
         */
        @JvmStatic
        fun unusedFlagX(flag: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (value in values) {
                if (value == 0) {
                    throw NullPointerException()
                }
                if (value - 1 == flag) {
                    return value
                }
            }
            return 1
        }

        /**
         * Relies on the collection's contains, so the result depends on NDAvailableDevice equality
         * and is false for an empty availableDevices.
         */
        @JvmStatic
        fun isDeviceAvailable(attributes: AppAttributes, device: NDAvailableDevice): Boolean =
            attributes.availableDevices.contains(device)

        /**
         * Reads the int marker written by writeParcelable: any non-zero value means an object
         * follows and is built by the creator, and zero means null. Reads must come in the same
         * order as the writes.
         */
        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Writes 1 followed by the object's own data, or only 0 for null, so readParcelable can
         * restore null without calling the creator.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        /**
         * Chooses a field caller by three tests in order: whether the field is static and not
         * reached through a companion object, whether the property carries the StaticMarker
         * annotation, and whether the reference is bound. Getters never receive hasReferenceType,
         * and every setter does.
         */
        @JvmStatic
        fun createFieldAccessor(property: PropertyAccessor, isGetter: Boolean, field: Field): DialogActionEvent {
            val descriptor = property.ownerProperty.descriptor
            val container = descriptor.containingDeclaration
            // Fields of a companion object are accessed through the instance unless the outer class is an interface or annotation
            val inCompanionObject = DescriptorChecks.isCompanionObject(container) && run {
                val outer = container.containingDeclaration
                !DescriptorChecks.isKind(outer, ClassKind.INTERFACE) && !DescriptorChecks.isKind(outer, ClassKind.ANNOTATION_CLASS)
                        || descriptor is DeserializedProperty && JvmFlags.isMovedField(descriptor.proto)
            }
            // A static field reached through a companion object skips this block and is handled
            // like an instance field below, receiving a bound receiver when the reference is
            // bound.
            if (!inCompanionObject && Modifier.isStatic(field.getModifiers())) {
                // Annotated static fields separate bound and unbound references, and the bound
                // variants are built without any receiver argument.
                if (property.ownerProperty.descriptor.annotations.hasAnnotation(StaticMarker.annotationName)) {
                    if (isGetter) {
                        return if (property.isBound) {
                            BoundJvmStaticFieldGetter(field, false)
                        } else {
                            FieldGetter(field, true, 1)
                        }
                    }
                    return if (property.isBound) {
                        BoundJvmStaticFieldSetter(field, hasReferenceType(property), false)
                    } else {
                        FieldSetter(field, hasReferenceType(property), true, 1)
                    }
                }
                // Unannotated static fields get the same caller whether or not the reference is
                // bound.
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                return FieldSetter(field, hasReferenceType(property), false, 2)
            }
            // For instance fields, only the bound variants carry the receiver taken from
            // getBoundReceiver.
            if (isGetter) {
                return if (property.isBound) {
                    BoundFieldGetter(field, getBoundReceiver(property))
                } else {
                    FieldGetter(field, true, 0)
                }
            }
            if (property.isBound) {
                return BoundFieldSetter(
                    field,
                    hasReferenceType(property),
                    getBoundReceiver(property)
                )
            }
            return FieldSetter(
                field,
                hasReferenceType(property),
                true,
                0
            )
        }

        /**
         * Returns null for local members, members not directly inside a ClassDeclaration, classes
         * with special names and members whose original is not a FunctionDeclaration. Flags 3 sets
         * both bits read by getSignatureString, so the string holds the name, the parameter list
         * and the return type.
         */
        @JvmStatic
        fun computeJvmName(member: CallableMember): String? {
            if (!DescriptorChecks.isLocal(member)) {
                val container = member.containingDeclaration
                val classDeclaration = container as? ClassDeclaration
                if (classDeclaration != null && !classDeclaration.name.isSpecial) {
                    val original = member.original
                    val function = original as? FunctionDeclaration
                    if (function != null) {
                        return NumberFormatter.memberSignature(classDeclaration, getSignatureString(function, 3))
                    }
                }
            }
            return null
        }

        /**
         * Builds the Caller for a property's getter or setter from the signature kind that
         * SignatureMapper reports. An unsupported signature short-circuits to EmptyCaller, and any
         * kind other than the four handled ends in NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun createPropertyAccessor(property: PropertyAccessor, isGetter: Boolean): Caller {
            if (DeclarationContainer.unsupportedSignature.matches(property.ownerProperty.signature)) {
                return EmptyCaller.instance
            }
            val descriptor = SignatureMapper.map(property.ownerProperty.descriptor)
            val caller: Caller = when (descriptor) {
                is KotlinPropertySignature -> {
                    val proto: JvmPropertySignature = descriptor.proto
                    val accessorSignature: JvmMethodSignature? = if (isGetter) {
                        // Without a getter (setter) signature no accessor method is looked up.
                        if (proto.hasGetter()) proto.getter else null
                    } else {
                        if (proto.hasSetter()) proto.setter else null
                    }
                    // The accessor is searched in the owner's container by the name and descriptor
                    // strings resolved through the signature's nameResolver.
                    val method2 = if (accessorSignature != null) {
                        property.ownerProperty.container.findMethodBySignature(
                            descriptor.nameResolver.getString(accessorSignature.name),
                            descriptor.nameResolver.getString(accessorSignature.desc)
                        )
                    } else {
                        null
                    }
                    // With no accessor method, an ordinary property falls back to its backing
                    // field. Only an underlying property of an inline class whose visibility
                    // equals Visibilities.inlineUnderlying takes the getter route instead.
                    if (method2 == null) {
                        if (!InlineClasses.isUnderlyingProperty(property.ownerProperty.descriptor) ||
                            property.ownerProperty.descriptor.visibility != Visibilities.inlineUnderlying
                        ) {
                            // Forces the lazyField here. A null field means neither an accessor
                            // nor a field exists, which is reported as an internal error.
                            val field = (property.ownerProperty.lazyField as Lazy<*>).value as Field?
                            if (field != null) {
                                createFieldAccessor(property, isGetter, field)
                            } else {
                                throw KotlinReflectionInternalError("No accessors or field is found for property " + property.ownerProperty)
                            }
                        } else {
                            // The getter is found on the Java class of the containing declaration.
                            // A bound reference gets the receiver, and an unbound one gets
                            // ReceiverClasses built from the getter's declaring class.
                            val cls: Class<*>? = IntentLauncher.toJavaClass(property.ownerProperty.descriptor.containingDeclaration)
                            if (cls == null) {
                                throw KotlinReflectionInternalError("Underlying property of inline class " + property.ownerProperty + " should have a field")
                            }
                            val getter = IntentLauncher.getterOf(cls, property.ownerProperty.descriptor)
                            if (property.isBound) {
                                BoundInlineGetter(getter, getBoundReceiver(property))
                            } else {
                                InlineGetter(getter, ReceiverClasses.of(getter.declaringClass))
                            }
                        }
                    } else if (!Modifier.isStatic(method2.getModifiers())) {
                        // Found methods are split by staticness. Instance methods become
                        // BoundInstanceMethod or DialogActionSwitchMap(0, …). Static ones with
                        // StaticMarker become JvmStaticMethod or DialogActionSwitchMap(1, …).
                        // Other static ones become BoundStaticMethod with the receiver or
                        // DialogActionSwitchMap(2, …).
                        if (property.isBound) BoundInstanceMethod(
                            method2,
                            getBoundReceiver(property)
                        ) else DialogActionSwitchMap(0, method2)
                    } else if (property.ownerProperty.descriptor.annotations.hasAnnotation(StaticMarker.annotationName)) {
                        // The bound JvmStaticMethod is built without the receiver, unlike the
                        // bound static case below it.
                        if (property.isBound) JvmStaticMethod(
                            method2
                        ) else DialogActionSwitchMap(1, method2)
                    } else if (property.isBound) {
                        BoundStaticMethod(
                            method2,
                            false,
                            getBoundReceiver(
                                property
                            )
                        )
                    } else {
                        DialogActionSwitchMap(2, method2)
                    }
                }

                is JavaFieldSignature -> createFieldAccessor(property, isGetter, descriptor.field)
                is JavaMethodSignature -> {
                    // The getter of a Java getter/setter pair is non-null by type, while asking
                    // for the setter of a pair without one throws.
                    val accessor: Method = if (isGetter) {
                        descriptor.getterMethod
                    } else (descriptor.setterMethod
                        ?: throw KotlinReflectionInternalError("No source found for setter of Java method property: " + descriptor.getterMethod))
                    if (property.isBound) {
                        BoundInstanceMethod(
                            accessor,
                            getBoundReceiver(property)
                        )
                    } else {
                        DialogActionSwitchMap(0, accessor)
                    }
                }

                is MappedSignature -> {
                    // A missing setter signature throws. The chosen signature must then resolve to
                    // a method in the container, or the lookup throws as well.
                    val signature = if (isGetter) descriptor.getterSignature else (
                            descriptor.setterSignature
                                ?: throw KotlinReflectionInternalError("No setter found for property " + property.ownerProperty)
                            )
                    val l = property.ownerProperty.container
                    val sig = signature.signature
                    val method = l.findMethodBySignature(
                        sig.name,
                        sig.desc
                    ) ?: throw KotlinReflectionInternalError("No accessor found for property " + property.ownerProperty)
                    Modifier.isStatic(method.getModifiers())
                    return if (property.isBound) {
                        BoundInstanceMethod(
                            method,
                            getBoundReceiver(property)
                        )
                    } else {
                        DialogActionSwitchMap(0, method)
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
            // Callers from the Kotlin, Java field and Java method branches are wrapped here
            // together with the property's descriptor. EmptyCaller and the MappedSignature branch
            // return before this point.
            return IntentLauncher.wrap(
                caller,
                property.descriptor,
                false
            )
        }

        /**
         * Loads the ScaleAndRotateTransformation builder by name, with its no-arg constructor,
         * setRotationDegrees(float) and build, then the DefaultVideoFrameProcessor factory builder
         * with its constructor and build. A group is reloaded when any of its handles is null, so
         * repeat calls do no lookups once both groups are set. A missing class or method throws
         * and leaves the handles not yet assigned unchanged.
         */
        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        fun loadExoPlayerBuilders() {
            if (scaleRotateBuilderCtor == null || setRotationDegreesMethod == null || scaleRotateBuildMethod == null) {
                val cls = Class.forName("com.google.android.exoplayer2.effect.ScaleAndRotateTransformation\$Builder")
                scaleRotateBuilderCtor = cls.getConstructor()
                setRotationDegreesMethod = cls.getMethod(
                    "setRotationDegrees",
                    java.lang.Float.TYPE
                )
                scaleRotateBuildMethod = cls.getMethod("build")
            }
            // Returning here skips only the second group, since the first group was already
            // handled above.
            if (frameProcessorBuilderCtor != null && frameProcessorBuildMethod != null) {
                return
            }
            val cls2 = Class.forName("com.google.android.exoplayer2.effect.DefaultVideoFrameProcessor\$Factory\$Builder")
            frameProcessorBuilderCtor = cls2.getConstructor()
            frameProcessorBuildMethod = cls2.getMethod("build")
        }

        /**
         * Bit 1 of flags adds the return type and bit 2 adds the name, giving name(params)return.
         * For example, flags 2 yields the name and parameter list only, and flags 0 yields just
         * the parameter list.
         */
        @JvmStatic
        fun getSignatureString(member: CallableDeclaration, flags: Int): String {
            val withReturnType = (flags and 1) != 0
            val withName = (flags and 2) != 0
            val sb = StringBuilder()
            if (withName) {
                // Constructors use the JVM name <init>. Any other member must be a
                // NamedDeclaration, or the cast fails.
                sb.append(if (member is ConstructorDeclaration) "<init>" else (member as NamedDeclaration).name.asString())
            }
            sb.append("(")
            val receiver = member.receiverParameter
            val mode = MappingModes.standard
            // An extension receiver is mapped first inside the parentheses, so it takes the first
            // parameter slot ahead of the value parameters.
            if (receiver != null) {
                sb.append(TypeMapping.mapType(receiver.type, kotlin.reflect.jvm.internal.impl.load.kotlin.w.k, mode) as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2)
            }
            for (parameter in member.valueParameters as List<ValueParameter>) {
                sb.append(
                    TypeMapping.mapType(
                        (parameter as ValueDeclaration).type,
                        kotlin.reflect.jvm.internal.impl.load.kotlin.w.k,
                        mode
                    ) as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
                )
            }
            sb.append(")")
            if (withReturnType) {
                // Constructors always end in V. Other members need a non-null returnType, since
                // each branch applies !! to it.
                if (member !is ConstructorDeclaration) {
                    // A Unit return becomes V only when V.e returns false for it and the member is
                    // not a GetterDeclaration. Otherwise the Unit type is mapped like any other
                    // type.
                    if (BuiltInTypes.isType(member.returnType!!, BuiltInNames.unit)) {
                        if (!V.e(member.returnType!!) && member !is GetterDeclaration) {
                            sb.append("V")
                        } else {
                            sb.append(TypeMapping.mapType(member.returnType!!, kotlin.reflect.jvm.internal.impl.load.kotlin.w.k, mode) as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2)
                        }
                    } else {
                        sb.append(TypeMapping.mapType(member.returnType!!, kotlin.reflect.jvm.internal.impl.load.kotlin.w.k, mode) as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2)
                    }
                } else {
                    sb.append("V")
                }
            }
            return sb.toString()
        }

        /**
         * An empty list returns the same instance. Otherwise a new FooterBinding shares the
         * components and converter, and its annotations come from a DeferredValue run on first
         * access, without locking because of LazyThreadSafetyMode.NONE.
         */
        @JvmStatic
        fun withAdditionalAnnotations(type: FooterBinding, additionalAnnotations: AnnotationList): FooterBinding {
            return if (additionalAnnotations.isEmpty()) type else FooterBinding(
                type.components as ResolverComponents,
                type.converter as Converter,
                lazy(LazyThreadSafetyMode.NONE, DeferredValue(20, type, additionalAnnotations))
            )
        }

        /**
         * Annotations are always deferred through DeferredValue. Without attributes, the converter
         * of type is reused; with them, a DeclarationTypeParameters built from type, descriptor
         * and attributes takes its place.
         */
        @JvmStatic
        fun createLazyAnnotatedType(
            type: FooterBinding,
            descriptor: DeclarationOwner,
            attributes: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2? = null
        ): FooterBinding {
            val lazyAnnotations = lazy(LazyThreadSafetyMode.NONE, DeferredValue(19, type, descriptor))
            val capturedTypes = type.components as ResolverComponents
            val original = if (attributes != null) {
                DeclarationTypeParameters(type, descriptor, attributes, 0)
            } else {
                type.converter as Converter
            }
            return FooterBinding(capturedTypes, original, lazyAnnotations)
        }

        /**
         * Passes the property's raw bound receiver and its descriptor to
         * IntentLauncher.boundReceiver. The result is the receiver that each bound caller above is
         * built with.
         */
        @JvmStatic
        fun getBoundReceiver(property: PropertyAccessor): Any? {
            val impl: PropertyImpl = property.ownerProperty
            val receiverDescriptor: PropertyDescriptor = impl.descriptor
            return IntentLauncher.boundReceiver(impl.rawBoundReceiver, receiverDescriptor)
        }

        /**
         * On Android R and later the activity's display is used, and if that display is null the
         * DisplayMetrics is returned as freshly constructed. Earlier versions read the window
         * manager's default display.
         */
        @JvmStatic
        fun getRealDisplayMetrics(activity: FragmentActivity): DisplayMetrics {
            val display = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentDisplay = activity.getDisplay()
                if (currentDisplay != null) {
                    currentDisplay.getRealMetrics(display)
                }
            } else {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(display)
            }
            return display
        }

        /**
         * Calls the block directly as a two-argument function with receiver first and scope
         * second. Any throwable is turned into FailedState(false, error) instead of escaping at
         * this point.
         */
        @JvmStatic
        fun runSuspendWithCatch(scope: ScopedJob, receiver: ScopedJob, block: suspend ScopedJob.() -> Any?): Any? {
            val result: Any? = try {
                @Suppress("UNCHECKED_CAST")
                (block as (ScopedJob, ScopedJob) -> Any?).invoke(receiver, scope)
            } catch (error: Throwable) {
                FailedState(false, error)
            }
            // A suspended block returns COROUTINE_SUSPENDED untouched. Otherwise the result goes
            // to completeOnce: waitingMarker also yields COROUTINE_SUSPENDED, a FailedState
            // rethrows its cause, and any other state is unboxed and returned.
            var outcome: Any? = COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = scope.completeOnce(result)
                if (state !== JobStates.waitingMarker) {
                    if (state is FailedState) {
                        throw state.cause
                    }
                    outcome = JobStates.unbox(state)
                }
            }
            return outcome
        }
    }
}
