/*
 * An abstract service container answers getService and getServiceSet by asking a class-keyed
 * provider and unwrapping its result. A companion of static helpers sits alongside it, with no
 * state shared between them. The helpers group into three kinds: reflection support (soft-lazy
 * values, annotation wrapping and lookup, primitive wrapper types), Android support (resource
 * release, nullable Parcelable read/write, alpha blending, device-model labels, text auto-sizing),
 * and single-element CoroutineContext operations. Each helper takes everything it needs as
 * arguments, so they can be called in any order.
 */
package app.compat

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.sqlite.SQLiteStatement

import app.convert.LazyAnnotations

import binding.FooterBinding

import collections.CollectionOperations
import collections.SetOperations

import compat.loader.IntentLauncher

import components.ServiceContainer

import coroutines.ContextCombiner

import descriptors.DescriptorValue

import errors.ErrorSupport

import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

import java.util.ArrayList
import java.util.concurrent.ExecutorService

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.jvm.internal.impl.load.kotlin.j_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2

import model.AnnotationOwner

import names.ClassNames

import properties.SoftLazyValue

import sequences.GeneratorIterator

import structure.AnnotationWrapper
import structure.ClassIds

import util.Support

abstract class ServiceLocator() : ServiceContainer {

    /**
     * The variant argument is ignored, so this constructor behaves exactly like the no-argument
     * one.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(variant: Int) : this()

    companion object {
        const val reservedA : Int = 0
        const val reservedB : Int = 0
        const val reservedC : Int = 0
        const val reservedD : Int = 0
        const val reservedE : Int = 0
        const val reservedF : Int = 0
        const val reservedG : Int = 0
        const val reservedH : Int = 0
        const val reservedI : Int = 0
        const val reservedJ : Int = 0
        const val reservedK : Int = 0

        @JvmStatic
        fun createSoftLazy(initialValue : DescriptorValue?, initializer : (() -> Any?)?) : SoftLazyValue {
            if (initializer == null) {
                throw IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties.lazySoft must not be null")
            } else {
                return SoftLazyValue(initialValue, initializer)
            }
        }

        @JvmStatic
        fun createLazyProperty(block : (Any?, Any?) -> Any?) : GeneratorIterator {
            val iterator = GeneratorIterator()
            val step = com.google.android.gms.internal.mlkit_common.d_2.j(block, iterator, iterator)
            iterator.nextStep = step
            return iterator
        }

        @JvmStatic
        fun resolvePrimitiveWrapper(possiblyPrimitiveType : Any, boxPrimitive : Boolean) : Any {
            var type = possiblyPrimitiveType
            if (!boxPrimitive) {
                return type
            } else {
                type = type as o_2
                if (type is n_2) {
                    val primitiveType = type.i
                    if (primitiveType != null) {
                        type = j_2.d(ClassNames.fromFqName(primitiveType.getWrapperFqName()).internalName)
                    }
                }

                return type
            }
        }

        /**
         * Closes [candidate]. When [wrapper] is set, a failure while closing is added to it as suppressed.
         */
        @JvmStatic
        fun closeSafely(candidate : SQLiteStatement?, wrapper : Throwable?) {
            if (candidate != null) {
                if (wrapper == null) {
                    val resource : Any = candidate
                    if (resource is AutoCloseable) {
                        (resource as AutoCloseable).close()
                    } else if (resource is ExecutorService) {
                        androidx.core.os.a_2.y(resource as ExecutorService)
                    } else if (resource is TypedArray) {
                        (resource as TypedArray).recycle()
                    } else if (resource is MediaMetadataRetriever) {
                        (resource as MediaMetadataRetriever).release()
                    } else if (resource is MediaDrm) {
                        (resource as MediaDrm).release()
                    } else if (resource is DrmManagerClient) {
                        (resource as DrmManagerClient).release()
                    } else {
                        if (resource !is ContentProviderClient) {
                            throw IllegalArgumentException()
                        }

                        (resource as ContentProviderClient).release()
                    }
                } else {
                    try {
                        Support.closeStatement(candidate)
                    } catch (error : Throwable) {
                        ErrorSupport.addSuppressed(wrapper, error)
                    }
                }
            }
        }

        @JvmStatic
        fun chooseEnumValue(set : Set<Any?>, first : Enum<*>?, second : Enum<*>?, preferred : Enum<*>?, selectFromPair : Boolean) : Any? {
            if (selectFromPair) {
                val chosen : Enum<*>? = if (set.contains(first)) {
                    first
                } else if (set.contains(second)) {
                    second
                } else {
                    null
                }

                // The first == comparison is also true when first is null and neither value was
                // found, because chosen is then null too.
                if (chosen == first && preferred == second) {
                    return null
                } else {
                    return if (preferred == null) chosen else preferred
                }
            } else {
                var candidates : Set<*> = set
                if (preferred != null) {
                    val reduced : Set<*>? = CollectionOperations.toSet(SetOperations.minusElement(set, preferred))
                    // A null result from toSet leaves candidates as the original set, so preferred
                    // is not excluded in that case.
                    if (reduced != null) {
                        candidates = reduced
                    }
                }
                return CollectionOperations.firstOrNull(candidates)
            }
        }

        @JvmStatic
        fun readNullableParcelable(parcel : Parcel, creator : Parcelable.Creator<*>) : Any? {
            // This reads the int flag written by writeNullableParcelable. Any non-zero flag means
            // a payload follows, so both methods must be used as a pair at the same parcel
            // position.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun writeNullableParcelable(parcel : Parcel, parcelable : Parcelable?, i : Int) {
            // The 1/0 presence flag always goes before the payload. Without it, the reader could
            // not tell a null entry from the start of an object.
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, i)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun createAnnotationsWrapper(binding : FooterBinding, annotationsOwner : AnnotationOwner) : LazyAnnotations {
            return LazyAnnotations(binding, annotationsOwner, false)
        }

        @JvmStatic
        fun wrapAnnotations(annotations : Array<Annotation>) : ArrayList<AnnotationWrapper> {
            // The list is sized up front and keeps the array's order, one wrapper per annotation.
            // An empty array yields an empty list.
            val arrayList = ArrayList<AnnotationWrapper>(annotations.size)
            val length = annotations.size

            for (i in 0..length - 1) {
                val annotation = annotations[i]
                arrayList.add(AnnotationWrapper(annotation))
            }

            return arrayList
        }

        @JvmStatic
        fun colorWithAlpha(alpha : Float, color : Int) : Int {
            // The alpha value is scaled to 0–255 and truncated, not rounded. For example, 0.5
            // gives 127.5, which becomes 127. An alpha outside 0..1 gives a value outside that
            // range, and ColorUtils.setAlphaComponent rejects it with IllegalArgumentException.
            val _opacity = (alpha * 255).toInt()
            return ColorUtils.setAlphaComponent(color, _opacity)
        }

        @JvmStatic
        fun getDeviceModelNameResId(model : NDDeviceModel) : Int {
            // Each of the fifteen listed models maps to its own string resource. Any other value
            // throws IllegalStateException, with the model's raw value at the start of the
            // message.
            return when (model) {
                NDDeviceModel.ATTO -> {
                    R.string.device_type_atto
                }

                NDDeviceModel.CAM -> {
                    R.string.device_type_cam
                }

                NDDeviceModel.CUBE -> {
                    R.string.device_type_cube
                }

                NDDeviceModel.MOTION -> {
                    R.string.device_type_motion
                }

                NDDeviceModel.SMART_METER -> {
                    R.string.device_type_smart_meter
                }

                NDDeviceModel.SOLAR_PW -> {
                    R.string.device_type_solar_pw
                }

                NDDeviceModel.PWD_BOARD -> {
                    R.string.device_type_pwd_board
                }

                NDDeviceModel.THERMO -> {
                    R.string.device_type_thermo
                }

                NDDeviceModel.AIR_CONDITIONER -> {
                    R.string.device_type_air_conditioner
                }

                NDDeviceModel.STG_BATTERY -> {
                    R.string.device_type_stg_battery
                }

                NDDeviceModel.ECOCUTE -> {
                    R.string.device_type_ecocute
                }

                NDDeviceModel.EV_CHARGER -> {
                    R.string.device_type_ev_charger
                }

                NDDeviceModel.EV_MONO_CHARGER -> {
                    R.string.device_type_ev_mono_charger
                }

                NDDeviceModel.FUEL_CELL -> {
                    R.string.device_type_fuel_cell
                }

                NDDeviceModel.BEEP -> {
                    R.string.device_type_beep
                }

                else -> {
                    throw IllegalStateException(Support.concat(model.raw, " device type name is not exist."))
                }
            }
        }

        @JvmStatic
        fun setAutoSizeTextRange(view: AppCompatTextView, minSize: Int, maxSize: Int) {
            view.apply {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    view,
                    context.resources.getDimension(minSize).toInt(),
                    context.resources.getDimension(maxSize).toInt(),
                    1,
                    TypedValue.COMPLEX_UNIT_PX
                )
            }
        }

        @JvmStatic
        fun foldContext(element : CoroutineContext.Element, initial : Any?, operation : (Any?, CoroutineContext.Element) -> Any?) : Any? {
            return operation.invoke(initial, element)
        }

        @JvmStatic
        fun getContextElement(element : CoroutineContext.Element, key : CoroutineContext.Key<*>) : CoroutineContext.Element? {
            // Keys are compared with equals. A match returns the element itself, and any other key
            // returns null.
            return if (element.key == key) element else null
        }

        @JvmStatic
        fun plusContext(element : CoroutineContext.Element, context : CoroutineContext) : CoroutineContext {
            // The identity check on EmptyCoroutineContext skips the fold and returns the element
            // unchanged. A non-empty context is folded starting from element, with
            // ContextCombiner(1) merging each entry.
            if (context === EmptyCoroutineContext) {
                return element
            } else {
                return context.fold(element, ContextCombiner(1))
            }
        }

        @JvmStatic
        fun minusContextKey(element : CoroutineContext.Element, key : CoroutineContext.Key<*>) : CoroutineContext {
            // Removing the element's own key leaves an empty context, and any other key leaves the
            // element as it is.
            return if (element.key == key) EmptyCoroutineContext else element
        }

        @JvmStatic
        fun findAnnotation(annotations: Array<Annotation>, fqName: kotlin.reflect.jvm.internal.impl.name.c): AnnotationWrapper? {
            val length = annotations.size
            var found: Annotation? = null
            for (index in 0..length - 1) {
                val annotation = annotations[index]
                if (ClassIds.classIdOf(IntentLauncher.javaClassOf(IntentLauncher.annotationClass(annotation))).asSingleFqName() == fqName) {
                    found = annotation
                    break
                }
            }

            return if (found != null) AnnotationWrapper(found) else null
        }
    }

    override fun getService(cls : Class<*>) : Any? {
        // A missing provider gives null instead of an exception, so callers must handle a null
        // service.
        val provider = getServiceProvider(cls)
        return if (provider == null) null else provider.get()
    }

    override fun getServiceSet(cls : Class<*>) : Set<*> {
        // Unlike getService, this performs no null check. A null or non-Set result from the
        // provider makes the cast throw.
        return getServiceSetProvider(cls).get() as Set<*>
    }
}
