package app.stomp.heartbeat

import app.utils.LogTagged
import kotlin.time.Duration
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The heart-beat intervals of a STOMP session: send is how often this side writes at least one
 * frame, recv how often it expects to read one. Zero turns that direction off.
 */
class Timeouts(var send: Duration, var recv: Duration) {
    /** Signalled on every frame read. */
    val readSignal = Channel<Unit>(Channel.CONFLATED)

    /** Signalled on every frame written. */
    val writeSignal = Channel<Unit>(Channel.CONFLATED)

    /** Returns once nothing was written for a whole send interval. */
    val sendTimer = IdleTimer(writeSignal) { send }

    /** Returns once something was read within a recv interval, and fails when nothing was. */
    val recvTimer = ActivityTimer(readSignal) { recv }

    /**
     * Sends a heart-beat with block whenever writes were idle for a send interval, and fails when
     * reads stop for a recv interval.
     */
    suspend fun coWorker(block: suspend () -> Unit) {
        while (true) {
            worker(block)
        }
    }

    /** The value of the CONNECT frame's heart-beat header: "send,recv" in milliseconds. */
    override fun toString(): String = "${send.inWholeMilliseconds},${recv.inWholeMilliseconds}"

    class IdleTimer(private val signal: Channel<Unit>, private val interval: () -> Duration) {
        suspend fun awaitIdle() {
            if (interval() == Duration.ZERO) awaitCancellation()
            while (withTimeoutOrNull(interval()) { signal.receive() } != null) {
                // written within the interval: wait again
            }
        }
    }

    class ActivityTimer(private val signal: Channel<Unit>, private val interval: () -> Duration) {
        suspend fun awaitActivity() {
            if (interval() == Duration.ZERO) awaitCancellation()
            withTimeoutOrNull(interval()) { signal.receive() }
                ?: throw Exception("Stomp heart-beat timeout: nothing received for ${interval()}")
        }
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "StompTimeouts"
    }
}
