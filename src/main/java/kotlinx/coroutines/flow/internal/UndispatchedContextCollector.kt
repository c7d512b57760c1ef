package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import internal.b0_2

/**
 * Provides a [FlowCollector] that emits into the downstream collector within the context [s]
 * without dispatching.
 */
internal class UndispatchedContextCollector<T>(
  downstream: FlowCollector<T>,
  val s: CoroutineContext,
) : FlowCollector<T> {

  /**
   * Computed once from s and reused for every emission.
   */
  val t = b0_2.b(s)

  /**
   * Built once so that each emit reuses the same lambda instead of creating a new one.
   */
  val emitRef: suspend (T) -> Unit = { v -> downstream.emit(v) }

  override suspend fun emit(value: T) {
    l.d_2.E(s, value, t, emitRef)
  }
}
