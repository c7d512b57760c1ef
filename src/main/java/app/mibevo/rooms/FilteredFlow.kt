package app.mibevo.rooms

import app.mibevo.MibevoParticipant as Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the empty participant lists of the wrapped flow.
class FilteredFlow(
    private val flow: Flow<List<Participant>>
) : Flow<List<Participant>> {

    /**
     * Each collection wraps the collector anew, so nonempty lists never reach it.
     */
    override suspend fun collect(
        collector: FlowCollector<List<Participant>>
    ) {
        flow.collect(EmptyListFilter(collector))
    }
}
