/*
 * Holds a type parameter descriptor together with an in-projection and an out-projection type,
 * each exposed read-only as given to the constructor.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeParameterProjections(typeParameter: TypeParameterDescriptor, inProjection: KotlinType, outProjection: KotlinType) {
    val typeParameter = typeParameter
    val inProjection = inProjection
    val outProjection = outProjection
}
