/*
 * Maps each conference exit reason collected from the room to the app's exit reason and ends the
 * call through the manager with it, logging the raw reason first.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.mibevo.ConferenceExitReason
import app.mibevo.ExitReason
import app.utils.LogLevel2

class RoomExitEmitter(
    private val manager: MibevoConferenceManager,
    private val scope: CoroutineScope
) : FlowCollector<ConferenceExitReason?> {

    override suspend fun emit(value: ConferenceExitReason?) {
        Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "performCall.trackRoomExitEvent: reason = $value")
        // Null maps to Generic, and ConnectionLost and SessionConnectionLost both count as a lost
        // connection. Any reason not listed becomes MediaDisabled.
        val exitReason = when (value) {
            null -> ExitReason.Generic
            ConferenceExitReason.Booted -> ExitReason.Booted
            ConferenceExitReason.ConnectionLost,
            ConferenceExitReason.SessionConnectionLost -> ExitReason.ConnectionLost
            ConferenceExitReason.MiscLocalError -> ExitReason.UnknownLocalError
            ConferenceExitReason.MiscRemoteError -> ExitReason.UnknownRemoteError
            else -> ExitReason.MediaDisabled
        }
        // finishCall runs once per emission, so a flow that emits several reasons calls it several
        // times, each with its own mapped reason.
        manager.finishCall(exitReason)
    }
}
