/*
 * Turns a flow of nullable pin info into a flow of participants. Each collector starts a new
 * collection of the source through PinnedParticipantTrackMapper.
 */
package app.mibevo.media

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PinnedParticipantTrackFlow(
    private val source: Flow<MibevoConferenceMediaManager.PinInfo?>
) : Flow<MibevoParticipant> {
    override suspend fun collect(collector: FlowCollector<MibevoParticipant>) {
        source.collect(PinnedParticipantTrackMapper(collector))
    }
}
