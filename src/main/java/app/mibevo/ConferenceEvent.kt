package app.mibevo

import android.os.Parcelable
import app.utils.toAccessToken
import app.capture2.CaptureSource
import app.utils.AccessToken
import kotlinx.parcelize.Parcelize

/**
 * Dedicated class containing the data structures used to model the conference events generated in the app by the
 * participants on the conference stack.
 */
sealed class ConferenceEvent {

    /** Empty event. */
    object Empty: ConferenceEvent()

    /**
     * Class which models a private/broadcast chat message.
     * @param id message ID.
     * @param timestamp message timestamp.
     * @param body the access token related to the content of the message.
     * @param remoteParticipantId the remote endpoint ID.
     * @param isLocal identifies wether a private chat message is targeted locally or came from the remote participant.
     * @param sender the MibevoParticipant related to the sender of the message.
     */
    data class Chat(
        val id: Long = 0,
        override val timestamp: Long = 0,
        val body: AccessToken = "".toAccessToken(),
        val remoteParticipantId: String = "",
        val isLocal: Boolean = false,
        val sender: MibevoParticipant = MibevoParticipant.EMPTY
    ) : ConferenceEvent() {

        /**
         * Only id and timestamp are printed, so logging a Chat never writes the message body, the
         * remote ID or the sender.
         */
        override fun toString(): String {
            return "Chat(id=$id, timestamp=$timestamp)"
        }
    }

    /**
     * Class which models a momentarily disconnection. It is an informative class.
     * @param timestamp message timestamp.
     */
    data class MomentarilyDisconnected(override val timestamp: Long = 0) : ConferenceEvent()

    /**
     * Class which models a join of a remote participant.
     * @param timestamp message timestamp.
     * @param participant the MibevoParticipant related to the joining event.
     */
    data class ParticipantJoin(
        override val timestamp: Long = 0,
        val participant: MibevoParticipant = MibevoParticipant.EMPTY
    ) : ConferenceEvent() {

        /**
         * Prints the participant's id instead of the whole MibevoParticipant that the data class
         * toString would include.
         */
        override fun toString(): String {
            return "ParticipantJoin(timestamp=$timestamp, participant=${participant.id})"
        }
    }

    /**
     * Class which models a leave of a remote participant.
     * @param timestamp message timestamp.
     * @param participant the MibevoParticipant related to the leaving event.
     */
    data class ParticipantLeave(
        override val timestamp: Long = 0,
        val participant: MibevoParticipant = MibevoParticipant.EMPTY
    ) : ConferenceEvent() {

        /**
         * As in ParticipantJoin, only the participant's id is printed.
         */
        override fun toString(): String {
            return "ParticipantLeave(timestamp=$timestamp, participant=${participant.id})"
        }
    }

    /**
     * Class which models a share start for a remote participant.
     * @param timestamp message timestamp.
     * @param participant the MibevoParticipant related to the share started event.
     */
    data class ParticipantShareStarted(
        override val timestamp: Long = 0,
        val participant: MibevoParticipant = MibevoParticipant.EMPTY
    ) : ConferenceEvent() {

        /**
         * Only the participant's id is printed, keeping the full participant out of logs.
         */
        override fun toString(): String {
            return "ParticipantShareStarted(timestamp=$timestamp, participant=${participant.id})"
        }
    }

    /**
     * Class which models a share stop for a remote participant.
     * @param timestamp message timestamp.
     * @param participant the MibevoParticipant related to the share stopped event.
     */
    data class ParticipantShareStopped(
        override val timestamp: Long = 0,
        val participant: MibevoParticipant = MibevoParticipant.EMPTY
    ) : ConferenceEvent() {

        /**
         * Only the participant's id is printed, keeping the full participant out of logs.
         */
        override fun toString(): String {
            return "ParticipantShareStopped(timestamp=$timestamp, participant=${participant.id})"
        }
    }

    /**
     * Class which models either the request of the availability of the private chat between the local participant and
     * the participant specified in [participantId].
     * @param participantId the target ID participant.
     * @param available a private chat request must be always fired with the availability set to false, which means that
     * the request is actually a request, while setting available to true means the participant is responding to an
     * availability request.
     */
    data class PrivateChatAvailabilityRequest(val participantId: String = "", val available: Boolean = false) : ConferenceEvent()

    /**
     * Class which models the response to a private chat availability request. If [available] is true, the private chat
     * channel is open, and user is allowed to send a chat message to the target participant identified by
     * [participantId].
     * @param participantId the target ID participant.
     * @param available the availability actually set.
     */
    data class PrivateChatAvailabilityResponse(val participantId: String = "", val available: Boolean = false) : ConferenceEvent()

    /**
     * Class which models a broadcast message in the conference room.
     * @param timestamp message timestamp.
     * @param body the access token related to the content of the message.
     */
    data class BroadcastMessage(
        override val timestamp: Long = 0,
        val body: AccessToken = "".toAccessToken()
    ) : ConferenceEvent() {

        /**
         * The body is left out, so a logged broadcast message shows only its timestamp.
         */
        override fun toString(): String {
            return "BroadcastMessage(timestamp=$timestamp)"
        }
    }

    /** The timestamp of the event */
    open val timestamp: Long
        get() = 0L

    /**
     * Base class that represents events that have no user related triggers.
     */
    open class SystemEvent : ConferenceEvent() {
        /**
         * SystemEvent does not override equals, so this shared instance is equal only to itself,
         * never to a new SystemEvent().
         */
        companion object {
            val empty = SystemEvent()
        }
    }

    /**
     * Class which models a snapshot which has been taken on the local device camera.
     * @param type the type of snapshot taken.
     * @param targetParticipantId the target ID participant.
     * @param initiatorPariticipantId the participant ID originator of the snapshot taken.
     * @param timestamp the timestamp of when the snapshot has been taken.
     */
    data class SnapshotTaken(
        val type: CaptureSource,
        val targetParticipantId: String,
        val initiatorPariticipantId: String,
        override val timestamp: Long
    ) : SystemEvent()

    /**
     * Class which models a special extra which has been received.
     * @param callback the callback of the extra.
     * @param stationId the ID of the station.
     * @param participantId the participant ID.
     * @param timestamp the timestamp of when the extra has been received.
     * @param tytoIdentifier the identifier of the session.
     */
    @Parcelize
    data class TorbevikSpecial(
        val callback: String = "",
        val stationId: String = "",
        val participantId: String = "",
        override val timestamp: Long = 0,
        val tytoIdentifier: String = ""
    ) : SystemEvent(), Parcelable {

        /**
         * Only the timestamp is printed; callback, stationId, participantId and tytoIdentifier
         * stay out of log output.
         */
        override fun toString(): String {
            return "TorbevikSpecial(timestamp=$timestamp)"
        }

        /**
         * placeholder is typed nullable and is always null, while DEFAULT is a real instance built
         * from every default value.
         */
        companion object {
            // Placeholder instance, always null
            val placeholder: TorbevikSpecial? = null

            // Default instance with empty values
            val DEFAULT = TorbevikSpecial()
        }
    }
}
