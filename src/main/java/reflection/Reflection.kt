package reflection

import kotlin.reflect.KVariance
import runtime.ReflectType

/** A class or type parameter that types can be made of. */
interface Classifier

/** A type argument: a type with its variance, or a star when both are null. */
class TypeProjection(val variance: KVariance?, val type: ReflectType?) {
    companion object {
        val star = TypeProjection(null, null)
    }
}
