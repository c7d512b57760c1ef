package app.utils

/**
 * Holds the single proxy listener ([value]) that is registered with the SDK and forwards each call
 * to the listeners added here.
 */
interface ReadWriteHolder<T> {
    val value: T
    fun addListener(listener: T)
    fun removeListener(listener: T)
}
