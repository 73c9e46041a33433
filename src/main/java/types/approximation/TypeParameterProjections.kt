/*
 * Holds a type parameter descriptor together with one in projection and one out projection.
 */
package types.approximation

import descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.x_2

class TypeParameterProjections(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: x_2,
    val outProjection: x_2
)
