/*
 * Maps each Unit signal from upstream into a fresh query of today's meetings and emits that list
 * downstream, one list per signal.
 */
package app.meetings

import kotlinx.coroutines.flow.FlowCollector

internal class MappedMeetingsCollector(
    private val downstream: FlowCollector<List<Meeting>>,
    private val manager: MeetingsManager
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val mappedMeetings = manager.getTodayMeetings()
        downstream.emit(mappedMeetings)
    }
}
