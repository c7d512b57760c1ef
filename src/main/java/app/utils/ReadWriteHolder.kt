package app.utils

/**
 * A holder with one getter and two setters. Each implementation decides how setValue and postValue
 * differ.
 */
interface ReadWriteHolder<T> {
    fun setValue(value: T)
    fun getValue(): T
    fun postValue(value: T)
}
