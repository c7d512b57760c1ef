package app.types

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

class ProjectionSubstitutor : TypeConstructorSubstitution() {
    override fun get(key: TypeConstructor): TypeProjection? {
        if (key !is CapturedTypeConstructor) return null
        // Keys that are not captured types yield null; a star projection's type is rewrapped with OUT_VARIANCE.
        if (key.projection.isStarProjection) return TypeProjectionImpl(Variance.OUT_VARIANCE, key.projection.type)
        else return key.projection
    }
}
