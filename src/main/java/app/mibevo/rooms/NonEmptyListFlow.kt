/*
 * Wraps a participant-list flow, using NonEmptyListEmitter, so that collectors never receive an
 * empty list.
 */
package app.mibevo.rooms

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListFlow(
    private val source: Flow<List<MibevoParticipant>>,
) : Flow<List<MibevoParticipant>> {

    override suspend fun collect(collector: FlowCollector<List<MibevoParticipant>>) {
        // For example, source emissions [], [a], [] reach the collector only as [a].
        source.collect(collector = NonEmptyListEmitter(downstream = collector))
    }

}
