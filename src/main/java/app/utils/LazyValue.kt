/*
 * Property delegate that computes its value on the first read and caches it, and lets writes
 * replace it. Reads take the lock only when nothing is cached, and they check again inside the
 * lock so that concurrent first readers run the initializer only once.
 */
package app.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyValue<T>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    object UninitializedMarker
    private var value: Any? = UninitializedMarker

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Reads the field into a local once, so the check and the return use the same value.
        val value = value
        // A null value is treated like a missing one and recomputed
        if (value == UninitializedMarker || value == null) {
            synchronized(this) {
                val current = this.value
                if (current != UninitializedMarker && current != null) {
                    return current as T
                }
                return initializer().also { initializedValue ->
                    this.value = initializedValue
                }
            }
        } else {
            return value as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
        }
    }
}
