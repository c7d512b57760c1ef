/*
 * Turns an invite-cancelled event into a missed-call exit, but only if the current conference is
 * in the Calling state when the event arrives.
 */
package app.mibevo.rooms

import app.utils.LogLevel2
import app.logging.Logger2
import app.events2.RoomInviteCancelledEvent
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class RoomInviteCancelEmitter<T>(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceManager,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as RoomInviteCancelledEvent

        Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "onRoomInviteCancelled: event = $value")
        // In any state other than Calling the event is only logged, so a cancel that arrives after
        // the call has moved on leaves the call untouched.
        if (manager.currentConference().state !is ConferenceState.Calling) {
            Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "onRoomInviteCancelled: no active incoming calls")
        } else {
            manager.finishCall(ExitReason.MissedIncomingCall)
        }
    }

}
