/*
 * Flow of today's meetings: collecting it collects the Unit upstream and, through
 * MappedMeetingsCollector, re-reads the meeting list on each upstream value.
 */
package app.meetings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedMeetingsFlow(private val upstream: Flow<Unit>, private val manager: MeetingsManager) :
    Flow<List<Meeting>> {
    override suspend fun collect(collector: FlowCollector<List<Meeting>>) {
        upstream.collect(MappedMeetingsCollector(collector, manager))
    }
}
