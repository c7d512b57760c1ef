package app.flows

import kotlinx.coroutines.sync.Mutex

/**
 * Reference-counted lock: [newReferenceLock] callers may hold references at the same time,
 * while [zeroReferenceLock] runs only when no reference is held.
 */
class RefCountMutex {
  private val mutex = Mutex(locked = false) // guards count
  private var count: Int = 0
  /** Held while [count] is greater than zero. */
  private val referenceMutex = Mutex(locked = false)

  suspend fun newReferenceLock(action: suspend () -> Unit) {
    mutex.lock()
    // The first reference waits here while zeroReferenceLock runs, holding mutex, so later
    // references queue behind it.
    try { if (++count == 1) referenceMutex.lock() }
    finally { mutex.unlock() }
    try { action() }
    finally {
      mutex.lock()
      // The last reference releases referenceMutex so zeroReferenceLock can proceed.
      try { if (--count == 0) referenceMutex.unlock() }
      finally { mutex.unlock() }
    }
  }

  suspend fun zeroReferenceLock(action: suspend () -> Unit) {
    referenceMutex.lock()
    try { action() }
    finally { referenceMutex.unlock() }
  }
}
