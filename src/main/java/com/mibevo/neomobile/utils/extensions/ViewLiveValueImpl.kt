/*
 * Stores and clears a value like LiveValueImpl, but the caller picks the lifecycle. With
 * useViewLifecycle true, the value is cleared when the fragment's view is destroyed, not the
 * fragment.
 */
package com.mibevo.neomobile.utils.extensions

import androidx.fragment.app.Fragment

/** Passes a value to [onClear] before it is dropped. */
class ViewLiveValueImpl<T : Any>(
  fragment: Fragment,
  private val onClear: (T) -> Unit,
  useViewLifecycle: Boolean = false,
) : BaseLiveValue<T?>(fragment, useViewLifecycle) {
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
    // Storing the same instance again is a no-op, so onClear never sees a value that is still
    // held.
    if (oldValue === value) {
      return
    }
    if (oldValue != null) {
      onClear(oldValue)
    }
    this.value = value
  }
}
