package app.mibevo

/** Represents the audio mute status of a participant. */
sealed class MuteState {

    /**
     * Whether the participant is muted.
     *
     * @return Whether the participant is muted.
     * */
    val isMuted: Boolean
        get() = this != Unmuted

    /** Represents an unavailable mute state. Singleton. */
    object Unavailable : MuteState()

    /**
     * Represents a "muted" mute state.
     * @param remote Whether the mic is muted by a remote party.
     * @param unmutable Whether the mic can be unmuted with the current app capabilities and permissions.
     */
    data class Muted(val remote: Boolean = false, val unmutable: Boolean = true): MuteState()

    /** Represents an "unmuted" mute state. Singleton. */
    object Unmuted : MuteState()
}
