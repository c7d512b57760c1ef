package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StateEmitter(
    private val manager: MibevoConferenceManager,
    private val scope: CoroutineScope
) : FlowCollector<List<RemoteParticipant>> {
    override suspend fun emit(value: List<RemoteParticipant>) {
        // The emitted list itself is unused; every emission only marks the conference as ringing.
        val state = manager.conference().copy(isRinging = true)
        manager.stateFlow.value = state
    }
}
