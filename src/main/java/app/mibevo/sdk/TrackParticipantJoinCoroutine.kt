/*
 * Streams participants who join a room as MibevoParticipant values on a coroutine channel.
 * trackParticipantJoinEvents registers a ParticipantJoinListener on the room API, suspends in
 * awaitClose and removes the listener once the channel closes. Only join callbacks produce values;
 * leave, dynamic and loudest-participant changes are ignored.
 */
package app.mibevo.sdk

import app.mibevo.sdk.toMibevoParticipant
import app.mibevo.MibevoParticipant
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import java.util.ArrayList
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object TrackParticipantJoinCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<MibevoParticipant>.trackParticipantJoinEvents(api: SdkRoomApi) {
        val listener = ParticipantJoinListener(this)
        api.participantListeners.addListener(listener)
        awaitClose {
            api.participantListeners.removeListener(listener)
        }
    }

    internal class ParticipantJoinListener(private val producer: ProducerScope<MibevoParticipant>) : Room.IRegisterParticipantEventListener {
        override fun onParticipantJoined(participant: Participant) {
            // trySend never suspends inside this callback, and the participant is dropped if the
            // channel is full or closed.
            producer.trySend(participant.toMibevoParticipant())
        }

        override fun onParticipantLeft(participant: Participant) {
        }

        override fun onDynamicParticipantChanged(participants: ArrayList<Participant>?) {
        }

        override fun onLoudestParticipantChanged(
            @Suppress("UNUSED_PARAMETER") participant: Participant,
            @Suppress("UNUSED_PARAMETER") audioOnly: Boolean,
            @Suppress("UNUSED_PARAMETER") threadContext: Boolean
        ) {
        }
    }
}
