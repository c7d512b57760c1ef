package app.incall

import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that emits only the [MibevoVoiceOnlyState] updates of [upstream] in which neither
 * [MibevoVoiceOnlyState.overriddenByUser] nor [MibevoVoiceOnlyState.showingWaitingRoomOverlay] is set.
 */
class CallStatusFlow(
    private val upstream: Flow<MibevoVoiceOnlyState>
) : Flow<MibevoVoiceOnlyState> {
    /**
     * Each collect call wraps its own collector, so every collector gets the same filtering
     * independently.
     */
    override suspend fun collect(collector: FlowCollector<MibevoVoiceOnlyState>) =
        upstream.collect(CallStatusFilterCollector(collector))
}
