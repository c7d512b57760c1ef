/*
 * A Fragment property delegate that leaves storage to subclasses and clears the value when the
 * chosen lifecycle is destroyed. The first write registers it on that lifecycle. onDestroy clears
 * the value and unregisters, so the next write registers again.
 */
package com.mibevo.neomobile.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseLiveValue<T>(
  private val fragment: Fragment,
  private val useViewLifecycle: Boolean,
) :
    ReadWriteProperty<Fragment, T>,
    DefaultLifecycleObserver {

  private var observing = false

  override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
    return computeValue()
  }

  override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
    storeValue(value)
    if (!observing) {
      observing = true
      getObserverLifecycle().addObserver(this)
    }
  }

  protected abstract fun clearValue()
  protected abstract fun computeValue(): T
  protected abstract fun storeValue(value: T)

  private fun getObserverLifecycle(): Lifecycle {
    return if (useViewLifecycle) {
      // viewLifecycleOwner throws when the fragment has no view, so view-lifecycle writes must
      // happen while the view exists.
      fragment.viewLifecycleOwner.lifecycle
    } else {
      fragment.lifecycle
    }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    clearValue()
    observing = false
    getObserverLifecycle().removeObserver(this)
  }
}
