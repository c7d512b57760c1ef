/*
 * A lifecycle observer that forwards start as true and stop as false; trySend fails instead of
 * suspending when a value can't be sent.
 */
package com.mibevo.neomobile.utils.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.ProducerScope

internal class StartedStateCallback(private val producer: ProducerScope<Boolean>) : DefaultLifecycleObserver {
  override fun onStart(owner: LifecycleOwner) {
    producer.trySend(true)
  }

  override fun onStop(owner: LifecycleOwner) {
    producer.trySend(false)
  }
}
