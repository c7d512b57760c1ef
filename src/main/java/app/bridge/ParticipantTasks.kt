package app.bridge

import app.mibevo.sdk.SdkRoomApi
import app.mibevo.sdk.toMibevoParticipant
import com.mibevo.MibevoClient.Endpoint.Participant

/**
 * Replaces the room's participant list with the SDK's current one.
 */
class DynamicParticipantTask(
    private val api: SdkRoomApi,
    private val participants: List<Participant>?
) : Runnable {
    override fun run() {
        api.participants.value = participants.orEmpty().map { it.toMibevoParticipant() }
    }
}

/**
 * Drops the participant who left from the room's participant list.
 */
class ParticipantLeftTask(
    private val api: SdkRoomApi,
    private val participant: Participant
) : Runnable {
    override fun run() {
        api.participants.value = api.participants.value.filter { it.id != participant.userId }
    }
}

/**
 * Moves the loudest participant to the front of the room's participant list.
 */
class LoudestParticipantTask(
    private val participant: Participant,
    private val api: SdkRoomApi
) : Runnable {
    override fun run() {
        val (loudest, others) = api.participants.value.partition { it.id == participant.userId }
        api.participants.value = loudest + others
    }
}
