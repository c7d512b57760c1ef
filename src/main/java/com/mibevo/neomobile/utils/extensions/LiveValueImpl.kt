/*
 * Holds a nullable value for the fragment's own lifecycle and calls onClear on an old value when a
 * different one replaces it.
 */
package com.mibevo.neomobile.utils.extensions

import androidx.fragment.app.Fragment

/** Passes a value to [onClear] before it is dropped. */
class LiveValueImpl<T : Any>(
  fragment: Fragment,
  private val onClear: (T) -> Unit,
) : BaseLiveValue<T?>(fragment, false) {
  private var value: T? = null
  override fun clearValue() {
    val value = this.value
    if (value != null) {
      onClear(value)
      this.value = null
    }
  }

  override fun computeValue(): T? {
    return value
  }

  override fun storeValue(value: T?) {
    val oldValue = this.value
    // An identity check, so storing the same instance again calls no onClear.
    if (oldValue === value) {
      return
    }
    if (oldValue != null) {
      onClear(oldValue)
    }
    this.value = value
  }

}
