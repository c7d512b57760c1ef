package app.incall

import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on to [downstream] only the [MibevoVoiceOnlyState] updates in which neither
 * [MibevoVoiceOnlyState.overriddenByUser] nor [MibevoVoiceOnlyState.showingWaitingRoomOverlay] is set.
 */
class CallStatusFilterCollector(private val downstream: FlowCollector<MibevoVoiceOnlyState>) :
    FlowCollector<MibevoVoiceOnlyState> {
    override suspend fun emit(value: MibevoVoiceOnlyState) {
        // An update with either flag set is dropped outright, never delayed; downstream does not
        // see it.
        if (!value.overridenByUser && !value.showingWaitingRoomOverlay) {
            downstream.emit(value)
        }
    }
}
