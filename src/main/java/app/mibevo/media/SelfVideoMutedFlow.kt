package app.mibevo.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each upstream value, whether the manager's camera lock count is above zero.
 */
class SelfVideoMutedFlow(
  private val upstream: Flow<Any>,
  private val manager: MibevoConferenceMediaManager
) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(MutedFlowCollector(collector, manager))
  }

  internal class MutedFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val manager: MibevoConferenceMediaManager

  ) : FlowCollector<T> {

    /**
     * A non-Number upstream value throws ClassCastException here, before anything is emitted.
     */
    override suspend fun emit(value: T) {
      // The upstream value is only unboxed; the result depends on the lock count alone
      (value as Number).toLong()
      // Emits once per upstream value, repeating the same result while the lock count is
      // unchanged.
      collector.emit(manager.cameraLockCount.get() > 0)
    }
  }
}
