package reflection

import descriptors.PropertyDescriptor
import kotlin.jvm.internal.CallableReference

/** A property reached by reflection; rawBoundReceiver is CallableReference.NO_RECEIVER when unbound. */
class PropertyImpl(
    val container: DeclarationContainer,
    val signature: String,
    val descriptor: PropertyDescriptor,
    val rawBoundReceiver: Any?
) {
    val isBound: Boolean get() = rawBoundReceiver !== CallableReference.NO_RECEIVER

    /** The backing field, looked up once; null when there is none. */
    val lazyField = lazy(LazyThreadSafetyMode.PUBLICATION) {
        container.jClass.declaredFields.firstOrNull { it.name == descriptor.name.asString() }
    }

    override fun toString() = "property ${descriptor.name.asString()} of ${container.jClass.name}"
}
