/*
 * Steps of a session: idle, one pending state per check, each with its own Boolean channel, and a
 * final state holding the three results.
 */
package app.hardwaretest

import kotlinx.coroutines.channels.Channel

sealed class SessionState {

    object IdleState : SessionState()

    class PendingMicState(val channel: Channel<Boolean>) : SessionState() {
        /**
         * The label leaves out the channel.
         */
        override fun toString() = "PendingMic"
    }

    class PendingSpeakerState(val speakerChannel: Channel<Boolean>) : SessionState() {
        override fun toString() = "PendingSpeaker"
    }

    class PendingCameraState(val channel: Channel<Boolean>) : SessionState() {
        override fun toString() = "PendingCamera"
    }

    /**
     * As a data class, two complete states are equal when all three results match.
     */
    data class CompleteState(
        val microphone: Boolean,
        val speaker: Boolean,
        val camera: Boolean
    ) : SessionState() {
        override fun toString() = "Complete"
    }
}
