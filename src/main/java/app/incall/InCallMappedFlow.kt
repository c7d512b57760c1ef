package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.MuteState

// Maps each mute state of the origin flow to its muted flag.
class InCallMappedFlow(private val origin: Flow<MuteState>) : Flow<Boolean> {

  /**
   * Passes only the muted flag of each state on to the downstream collector.
   */
  class SpeakerLabelProvider(private val downest: FlowCollector<Boolean>) :
      FlowCollector<MuteState> {
    override suspend fun emit(value: MuteState) = downest.emit(value.isMuted)
  }

  /**
   * Nothing runs until collected, and each collect starts a fresh collection of origin.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    origin.collect(SpeakerLabelProvider(collector))
  }
}
