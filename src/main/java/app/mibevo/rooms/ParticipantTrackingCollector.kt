package app.mibevo.rooms

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collector for participant tracking.
 * Exits the conference each time participants are reported as left.
 */
internal suspend fun CoroutineScope.participantTrackingCollector(
    flow: Flow<List<MibevoParticipant>>,
    manager: MibevoConferenceManager,
) {
    // The emitter ignores the list's contents, so any emission triggers an exit.
    flow.collect(collector = ParticipantLeftEmitter(scope = this, manager = manager))
}
