package com.mibevo.neomobile.utils.extensions

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.channels.awaitClose

/** Emits true when the lifecycle is started and false when it is stopped. */
fun Lifecycle.trackStartedState(): Flow<Boolean> = channelFlow {
  val callback = StartedStateCallback(this)
  // Adding an observer to an already-started lifecycle delivers onStart at once. flowOn(Main)
  // keeps addObserver on the main thread.
  addObserver(callback)
  awaitClose { removeObserver(callback) }
}.flowOn(Dispatchers.Main)
