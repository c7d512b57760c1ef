package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** [FlowCollector] that hands every emitted value to [s]. */
internal class v_2<T>(val s: SendChannel<T>) :
  FlowCollector<T> {

  /**
   * Each value goes through in order and unchanged, with no buffering added here.
   */
  override suspend fun emit(value: T) {
    s.send(value)
  }
}
