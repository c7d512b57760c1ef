/*
 * Hands each emitted value to the manager's handleRoomCreatedByInvite.
 */
package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConferenceEventEmitter<T>(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceManager,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked T is cast here, and a value of any other type throws ClassCastException.
        value as RoomCreatedByInviteEvent
        manager.handleRoomCreatedByInvite(event = value)
    }

}
