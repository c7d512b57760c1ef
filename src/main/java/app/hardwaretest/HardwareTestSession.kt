/*
 * Immutable snapshot of one hardware test session, whose flags are derived from its SessionState;
 * each instance built without an explicit id takes the next value of a shared atomic counter.
 */
package app.hardwaretest

import app.hardwaretest.SessionState.CompleteState
import app.hardwaretest.SessionState.IdleState
import java.util.concurrent.atomic.AtomicInteger

data class HardwareTestSession(
    internal val id: String = idCounter.incrementAndGet().toString(),
    val guestSessionId: String = "",
    val allowMalfunction: Boolean = true,
    val state: SessionState = IdleState
) {
    val hasId = id.isNotEmpty()

    companion object {
        private val idCounter = AtomicInteger()

        val NONE: HardwareTestSession? = null
        // Passing an empty id skips the default argument, so the counter does not advance and
        // hasId is false.
        val EMPTY = HardwareTestSession(id = "")
    }

    /**
     * Every pending state counts as active.
     */
    val isActive = state != IdleState && state !is CompleteState
    /**
     * True while the microphone or speaker check runs, the steps that use the audio route.
     */
    val isAudioEnabled = state is SessionState.PendingMicState || state is SessionState.PendingSpeakerState
    val allChecksPassed =
        state is CompleteState &&
        state.microphone &&
        state.speaker &&
        state.camera
}
