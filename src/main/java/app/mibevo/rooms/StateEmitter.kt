package app.mibevo.rooms

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StateEmitter(
    private val manager: MibevoConferenceManager,
    private val scope: CoroutineScope
) : FlowCollector<List<MibevoParticipant>> {
    override suspend fun emit(value: List<MibevoParticipant>) {
        // The emitted list itself is unused; every emission only marks the conference as having
        // had participants.
        val state = manager.currentConference().copy(hadParticipants = true)
        manager.mutableConferenceState.value = state
    }
}
