package app.types

import di.b0_2
import og.w0_2

/**
 * Groups one type parameter with its in and out projections.
 */
class TypeParameterProjections(typeParameter: w0_2, inProjection: b0_2, outProjection: b0_2) {
    val typeParameter = typeParameter
    val inProjection = inProjection
    val outProjection = outProjection
}
