package app.mibevo.media

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedParticipantTrackMapper(
    private val downstream: FlowCollector<MibevoParticipant>
) : FlowCollector<MibevoConferenceMediaManager.PinInfo?> {
    override suspend fun emit(pinInfo: MibevoConferenceMediaManager.PinInfo?) {
        // A null pin or null participant becomes MibevoParticipant.EMPTY; downstream never receives
        // null.
        val participant = pinInfo?.participant ?: MibevoParticipant.EMPTY
        downstream.emit(participant)
    }
}
