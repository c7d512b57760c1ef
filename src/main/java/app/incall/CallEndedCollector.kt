package app.incall

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects values of type [MibevoParticipant] and reports
 * each remote participant that left.
 */
class CallEndedCollector(private val viewModel: InCallViewModel, private val scope: CoroutineScope) : FlowCollector<MibevoParticipant> {
    override suspend fun emit(value: MibevoParticipant) {
        // The local participant is skipped, so only remote departures post a ParticipantLeft
        // event.
        if (!value.local) {
            viewModel.callScreenState.value = InCallViewModel.InCallEvent.ParticipantLeft(value)
        }
    }
}
