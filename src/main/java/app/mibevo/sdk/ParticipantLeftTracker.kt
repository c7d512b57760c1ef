/*
 * Turns the SDK's participant-left callbacks for one room into a Flow of MibevoParticipant values,
 * ignoring every other participant event.
 */
package app.mibevo.sdk

import app.mibevo.MibevoParticipant
import app.mibevo.sdk.toMibevoParticipant
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import java.util.ArrayList
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class ParticipantLeftTracker(private val api: SdkRoomApi) {
    /**
     * Each collection registers its own listener on the room's participantListeners, and
     * awaitClose keeps it registered until the collector cancels, then removes it.
     */
    fun trackParticipantLeftEvents(): Flow<MibevoParticipant> = callbackFlow {
        val listener = ParticipantLeftListener(this)
        api.participantListeners.addListener(listener)

        awaitClose {
            api.participantListeners.removeListener(listener)
        }
    }

    private class ParticipantLeftListener(
        private val producer: ProducerScope<MibevoParticipant>
    ) : Room.IRegisterParticipantEventListener {
        override fun onParticipantLeft(participant: Participant) {
            // The trySend result is not checked, so an event the channel cannot take is not
            // delivered.
            producer.trySend(participant.toMibevoParticipant())
        }

        override fun onDynamicParticipantChanged(participants: ArrayList<Participant>?) = Unit

        override fun onParticipantJoined(participant: Participant) = Unit

        override fun onLoudestParticipantChanged(participant: Participant, firstFlag: Boolean, secondFlag: Boolean) = Unit
    }
}
