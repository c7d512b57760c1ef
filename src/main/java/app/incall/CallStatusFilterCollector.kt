package app.incall

import app.mibevo.VoiceOnlyState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on to [downstream] only the [VoiceOnlyState] updates in which neither
 * [VoiceOnlyState.overriddenByUser] nor [VoiceOnlyState.showingWaitingRoomOverlay] is set.
 */
class CallStatusFilterCollector(private val downstream: FlowCollector<VoiceOnlyState>) :
    FlowCollector<VoiceOnlyState> {
    override suspend fun emit(value: VoiceOnlyState) {
        // An update with either flag set is dropped outright, never delayed; downstream does not
        // see it.
        if (!value.overriddenByUser && !value.showingWaitingRoomOverlay) {
            downstream.emit(value)
        }
    }
}
