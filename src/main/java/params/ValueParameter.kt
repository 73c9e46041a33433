/*
 * Holds a parameter of a callable: its owner, position, name, type, annotations and modifier
 * flags.
 */
package params

import declarations.CallableDeclaration
import kotlin.reflect.jvm.internal.impl.types.x_2

/** A value parameter of a callable. */
class ValueParameter(
    val containingDeclaration: CallableDeclaration,
    val original: ValueParameter?,
    val index: Int,
    val annotations: List<Annotation>,
    val name: String,
    val type: x_2,
    private val declaresDefault: Boolean,
    val isCrossinline: Boolean,
    val isNoinline: Boolean,
    val varargElementType: x_2?,
    val source: Any?,
) {
    /**
     * Returns only the flag given to the constructor for this parameter.
     */
    fun declaresDefaultValue() = declaresDefault
}
