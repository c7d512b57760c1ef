package app.incall

import app.mibevo.VoiceOnlyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that emits only the [VoiceOnlyState] updates of [upstream] in which neither
 * [VoiceOnlyState.overriddenByUser] nor [VoiceOnlyState.showingWaitingRoomOverlay] is set.
 */
class CallStatusFlow(
    private val upstream: Flow<VoiceOnlyState>
) : Flow<VoiceOnlyState> {
    /**
     * Each collect call wraps its own collector, so every collector gets the same filtering
     * independently.
     */
    override suspend fun collect(collector: FlowCollector<VoiceOnlyState>) =
        upstream.collect(CallStatusFilterCollector(collector))
}
