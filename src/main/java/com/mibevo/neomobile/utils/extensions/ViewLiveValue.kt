package com.mibevo.neomobile.utils.extensions

import androidx.fragment.app.Fragment

/**
 * A fragment property that hands its value to [onClear] when it is replaced or when the
 * fragment's lifecycle (or, with [useViewLifecycle], its view's lifecycle) is destroyed.
 */
fun <T : Any> Fragment.viewLiveValue(onClear: (T) -> Unit): BaseLiveValue<T?> =
  ViewLiveValueImpl(this, onClear)

fun <T : Any> Fragment.viewLiveValue(useViewLifecycle: Boolean, onClear: (T) -> Unit): BaseLiveValue<T?> =
  ViewLiveValueImpl(this, onClear, useViewLifecycle)
