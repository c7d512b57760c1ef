/*
 * Polls the station's pairing status while connected and pushes the states into a producer
 * channel. Every connectivity change restarts the loop, and the previous loop is cancelled. While
 * connected, each poll emits Checking and then the resolved state. It also stores that state on
 * the manager and waits 30 seconds. A failure is logged, emits Undefined and waits 30 seconds
 * before polling again.
 */
package app.torbevik

import android.util.Log
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class TrackPairingStatusCoroutine(private val manager: TorbevikManager) {

    private val torbevikService get() = manager.torbevikService
    private val endpointId get() = manager.sdkEndpointId
    private val session get() = manager.sessionFlow

    suspend fun run(channel: ProducerScope<PairingState>) {
        //tracking pairing status
        Logger2.log(TorbevikManager, LogLevel2.Debug, "trackServerPairingStatus")
        // collectLatest cancels the running loop when connectivity changes, so only one loop polls
        // at a time.
        manager.connectionManager.observeConnected().collectLatest {
            pairingStatusLoop(channel, it)
        }
    }

    private suspend fun pairingStatusLoop(channel: ProducerScope<PairingState>, connected: Boolean) {
        if (!connected) {
            // A disconnected loop emits Undefined once and ends; it waits for the next
            // connectivity emission.
            channel.trySend(PairingState.Undefined); return
        }

        val source = TorbevikManager

        // The outer loop restarts polling from Checking after each caught failure.
        while (true) try {
            // The trySend results are ignored, so a state the channel refuses is dropped without
            // suspending.
            channel.trySend(PairingState.Checking)

            var stationResponse = fetchStation()

            while (true) {
                val pairingState = manager.resolveState(stationResponse)

                channel.trySend(pairingState) //sent even if the state hasn't changed

                manager.state = pairingState
                val logMessage = "pairing status updated: state = $pairingState"
                Logger2.log(source, LogLevel2.Debug, logMessage)

                delay(30000L)

                channel.trySend(PairingState.Checking)
                stationResponse = fetchStation()
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that collectLatest and scope cancellation can stop the
            // loop.
            if (e is CancellationException) throw e
            Logger2.log(TorbevikManager, LogLevel2.Error, buildString {
                appendLine("trackServerPairingStatus: failed")
                appendLine(e.message)
                append(Log.getStackTraceString(e))
            })
            channel.trySend(PairingState.Undefined)
            delay(30000L)
        }
    }

    private suspend fun fetchStation() = withContext(Dispatchers.IO) {
        // The session value is read at each call, so every poll uses the current session.
        torbevikService.getStation(endpointId, session.value)
    }
}
