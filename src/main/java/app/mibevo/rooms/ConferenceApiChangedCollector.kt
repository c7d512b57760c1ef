/*
 * Feeds a conference room's SDK events into a participant manager's shared state. One coroutine
 * handles join events and another handles leave events. Both drop closed-caption gateway
 * participants, send the local participant to the main-participant slot, and send remote
 * participants to the participants map, bumping a counter and emitting an event. A third coroutine
 * picks the loudest participant whenever microphone updates or the room's participant list change.
 * All three run in the given scope, and only the third one's Job is returned.
 */
package app.mibevo.rooms

import app.utils.LogLevel2
import app.logging.Logger2
import app.mibevo.ApplicationType
import app.mibevo.MibevoParticipant
import app.mibevo.sdk.ParticipantLeftTracker
import app.mibevo.sdk.SdkRoomApi
import app.mibevo.sdk.TrackParticipantJoinCoroutine
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine

class ConferenceApiChangedCollector(
    private val scope: CoroutineScope,
    private val conferenceApi: SdkRoomApi,
    private val participantsManager: ParticipantsManager
) {

    /**
     * Returns right after launching. Cancelling the returned Job stops only the
     * loudest-participant loop, while the join and leave collectors run until the scope itself is
     * cancelled.
     */
    suspend fun collect(): Job {
        val joinedFlow = callbackFlow { with(TrackParticipantJoinCoroutine) { trackParticipantJoinEvents(conferenceApi) } }
        scope.launch(EmptyCoroutineContext) {
            joinedFlow.collect { participant ->
                // Closed-caption gateways are kept out of the participant list
                if (participant.name == "ClosedCaption" && participant.applicationType == ApplicationType.Gateway) {
                    Logger2.log(ParticipantsManager.TAG, LogLevel2.Debug, "onParticipantJoin: hidden participant = ${participant.describe()}")
                    return@collect
                }
                Logger2.log(ParticipantsManager.TAG, LogLevel2.Debug, "onParticipantJoin: participant = ${participant.describe()}")
                // The local participant replaces the main slot and is never put in the
                // participants map.
                if (participant.local) {
                    participantsManager.mainParticipant.value = participant
                } else {
                    participantsManager.participants[participant.id] = participant
                    // The counter changes after every map write, for example from 3 to 4, so
                    // watchers of participantUpdates see a new value even though the map itself is
                    // not observed here.
                    participantsManager.participantUpdates.value++
                    participantsManager.speakerEvents.tryEmit(participant)
                }
            }
        }

        val leftFlow = ParticipantLeftTracker(conferenceApi).trackParticipantLeftEvents()
        scope.launch(EmptyCoroutineContext) {
            leftFlow.collect { participant ->
                if (participant.name == "ClosedCaption" && participant.applicationType == ApplicationType.Gateway) {
                    Logger2.log(ParticipantsManager.TAG, LogLevel2.Debug, "onParticipantLeft: hidden participant = ${participant.describe()}")
                    return@collect
                }
                Logger2.log(ParticipantsManager.TAG, LogLevel2.Debug, "onParticipantLeft: participant = ${participant.describe()}")
                if (participant.local) {
                    // A local leave resets the slot to EMPTY, not null.
                    participantsManager.mainParticipant.value = MibevoParticipant.EMPTY
                } else {
                    participantsManager.participants.remove(participant.id)
                    participantsManager.participantUpdates.value++
                    participantsManager.remoteMicrophoneEvents.tryEmit(participant)
                }
            }
        }

        // The microphone value is ignored and serves only as a trigger. combine emits only once
        // both flows have produced a value.
        val loudestFlow = participantsManager.microphoneUpdates.combine(conferenceApi.participants) { _, participants ->
            participants
        }
        return scope.launch(EmptyCoroutineContext) {
            loudestFlow.collect { participants ->
                val loudsParticipant = participants.firstOrNull { it.id in participantsManager.remoteMicrophoneIds } ?: MibevoParticipant.EMPTY
                Logger2.log(ParticipantsManager.TAG, LogLevel2.Debug, "onLoudestParticipantsChanged: participant = ${loudsParticipant.describe()}")
                participantsManager.localParticipant.value = loudsParticipant
            }
        }
    }
}
