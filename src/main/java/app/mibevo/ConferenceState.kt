/*
 * Models the lifecycle of a conference as sealed states, each answering four flags that default to
 * false. Calling and LobbyEntering hold the continuation of a suspended coroutine, which can be
 * resumed or cancelled from outside. Finished carries the exit reason and a suspend block that
 * takes restart options and returns a string, and DEFAULT is a ready-made Finished state with the
 * NONE source.
 */
package app.mibevo

import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

sealed class ConferenceState {
    class Calling(val continuation: CancellableContinuation<Unit>) : ConferenceState() {
        override val isLive = true
        override val isSetUp = true
        override val isOngoing = true

        override fun toString(): String = "Calling"
    }

    object Prepared : ConferenceState() {
        override val isLive = true
        override val isSetUp = true
        override val isOngoing = true

        override fun toString(): String = "Prepared"
    }

    object Joining : ConferenceState() {
        override val isLive = true
        override val isSetUp = true
        override val isOngoing = true

        override fun toString(): String = "Joining"
    }

    class LobbyEntering(val delayMillis: Long, val continuation: CancellableContinuation<Unit>) : ConferenceState() {
        /**
         * Fixed at 5000 ms for every instance, independent of delayMillis.
         */
        val timeoutMillis = TimeUnit.SECONDS.toMillis(5)
        override val isLive = true
        override val isAdmitted = true
        override val isOngoing = true

        override fun toString(): String = "LobbyEntering"
    }

    object LobbyWaiting : ConferenceState() {
        override val isLive = true
        override val isAdmitted = true
        override val isOngoing = true

        override fun toString(): String = "LobbyWaiting"
    }

    object InCall : ConferenceState() {
        override val isLive = true
        override val isAdmitted = true
        override val isOngoing = true

        override fun toString(): String = "InCall"
    }

    class Reconnecting(val participants: List<MibevoParticipant>) : ConferenceState() {
        override val isLive = true
        override val isOngoing = true

        override fun toString(): String = "Reconnecting"
    }

    class Finished(source: JoinSource?, val result: ExitReason, val block: suspend (MibevoConferenceRestartOptions) -> String) : ConferenceState() {
        /**
         * Starts false; an AtomicBoolean lets exactly one compareAndSet win when several threads
         * race to flip it.
         */
        val started = AtomicBoolean(false)

        override fun toString(): String = "Finished(result=$result)"
    }


    /**
     * Only true flags are overridden: Calling, Prepared and Joining are live, set up and ongoing;
     * LobbyEntering, LobbyWaiting and InCall are live, admitted and ongoing; Reconnecting is live
     * and ongoing; Finished has none.
     */
    open val isAdmitted: Boolean
        get() = false
    open val isLive: Boolean
        get() = false
    open val isSetUp: Boolean
        get() = false
    open val isOngoing: Boolean
        get() = false

    companion object {
        val DEFAULT: Finished = Finished(JoinSource.NONE, ExitReason.Finished) { "" }
    }
}
