/*
 * Describes one user's chat, camera, microphone and window-share control modes, and can turn them
 * into the SDK's per-participant room profile. Value equality covers all five fields.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room

class ParticipantControls(
    val userId: String = "",
    val chat: ControlMode = ControlMode.Default,
    val camera: ControlMode = ControlMode.Default,
    val microphone: ControlMode = ControlMode.Default,
    val windowShare: ControlMode = ControlMode.Default
) {

    /**
     * Builds a fresh inner RoomParticipantProfile of the given room and copies userId plus each
     * mode converted by getMode; for example an AlwaysOff camera becomes
     * MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff.
     */
    fun toRoomParticipantProfile(room: Room): Room.RoomParticipantProfile {
        val profile = room.RoomParticipantProfile()
        profile.userId = userId
        profile.chat = chat.getMode()
        profile.camera = camera.getMode()
        profile.microphone = microphone.getMode()
        profile.windowShare = windowShare.getMode()
        return profile
    }

    @SuppressWarnings("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantControls) return false

        if (userId != other.userId) return false
        if (chat != other.chat) return false
        if (camera != other.camera) return false
        if (microphone != other.microphone) return false
        if (windowShare != other.windowShare) return false
        return true
    }

    /**
     * Enum hashCode is the identity hash, so this value is stable within one process but can
     * differ between runs and should not be stored.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + chat.hashCode()
        result = 31 * result + camera.hashCode()
        result = 31 * result + microphone.hashCode()
        result = 31 * result + windowShare.hashCode()
        return result
    }

    override fun toString(): String {
        return "MibevoRoomParticipantProfile(" +
                "userId=$userId, " +
                "chat=$chat, " +
                "camera=$camera, " +
                "microphone=$microphone, " +
                "windowShare=$windowShare)"
    }

    companion object {
        /**
         * DEFAULT uses every constructor default; NONE is a typed null.
         */
        val DEFAULT = ParticipantControls()
        val NONE: ParticipantControls? = null
    }
}
