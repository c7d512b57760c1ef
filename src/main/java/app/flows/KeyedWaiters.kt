package app.flows

import java.util.ArrayDeque
import java.util.Deque
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Per-name FIFO lock: [await] suspends until every earlier caller with the same name has called [release]. */
class KeyedWaiters {
  private val queues = HashMap<String, Deque<Continuation<Unit>>>()

  suspend fun await(name: String) = suspendCancellableCoroutine<Unit> {
    synchronized(queues) {
      val queue = queues[name]
      when {
        queue != null -> {
          queue.offerLast(it)
          val waiter = it
          it.invokeOnCancellation {
            synchronized(queues) {
              // A waiter no longer queued was already handed the lock, so pass it on.
              if (queues[name]?.remove(waiter) != true) release(name)
            }
          }
        }
        else -> {
          // An empty queue marks the name as held, so the first caller proceeds at once.
          queues[name] = ArrayDeque()
          it.resume(Unit)
        }
      }
    }
  }

  fun release(name: String) = synchronized(queues) {
    val queue = queues[name]
    // Passes the lock to the oldest waiter; with none left, the entry is removed and the name is
    // free.
    if (queue == null || queue.pollFirst()?.also { it.resume(Unit) } == null) {
      queues.remove(name)
    }
  }
}
