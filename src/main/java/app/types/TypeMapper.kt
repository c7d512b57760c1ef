package app.types

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructorKt
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * Usable wherever a function from UnwrappedType is expected; each call forwards to isCaptured.
 */
object TypeMapper : (UnwrappedType) -> Any? {
    override fun invoke(type: UnwrappedType): Any? = CapturedTypeConstructorKt.isCaptured(type)
}
