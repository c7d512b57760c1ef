package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow
import si.f1_2

/**
 * Synchronized [Int] counter exposed as a [StateFlow], on top of a shared flow that replays the
 * latest value.
 */
internal class x_2(start: Int) :
  f1_2<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), StateFlow<Int> {

  /**
   * With replay 1 and DROP_OLDEST only the latest value is kept, so this sets the starting value.
   */
  init {
    d(start)
  }

  override val value: Int
    get() = synchronized(this) { r() }

  /**
   * The read and the write share one lock so concurrent calls lose no update, e.g. 3 then z(2)
   * gives 5.
   */
  fun z(value: Int): Boolean = synchronized(this) { d(r() + value) }
}
