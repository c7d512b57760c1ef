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
        // Null maps to Generic, and LinkDead and Unknown both count as a lost connection. Any
        // reason not listed becomes MediaDisabled.
        val exitReason = when (value) {
            null -> ExitReason.Generic
            ConferenceExitReason.Ended -> ExitReason.Booted
            ConferenceExitReason.LinkDead,
            ConferenceExitReason.Unknown -> ExitReason.ConnectionLost
            ConferenceExitReason.UnknownLocal -> ExitReason.UnknownLocalError
            ConferenceExitReason.UnknownRemote -> ExitReason.UnknownRemoteError
            else -> ExitReason.MediaDisabled
        }
        // Every emission, null included, ends in an exit call.
        manager.exit(exitReason)
    }
}
