/*
 * Wraps a session flow so that its collectors receive only sessions whose state is not logged in.
 */
package app.mibevo.rooms

import app.mibevo.MibevoSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredParticipantFlow(
    private val source: Flow<MibevoSession>,
) : Flow<MibevoSession> {

    override suspend fun collect(collector: FlowCollector<MibevoSession>) {
        // Each call collects source anew through a FilteredParticipantEmitter.
        source.collect(
            collector = FilteredParticipantEmitter(downstream = collector),
        )
    }

}
