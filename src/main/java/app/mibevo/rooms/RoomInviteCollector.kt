/*
 * Consumes room-created-by-invite events. For each event it logs it, stores its contact with the
 * manager, and then launches room creation in the manager's scope. Because the launch is not
 * awaited, collect moves on to the next event without waiting for the room to be created.
 */
package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class RoomInviteCollector(
    private val scope: CoroutineScope,
    private val flow: Flow<RoomCreatedByInviteEvent>,
    private val manager: ContactsManager,
) {
    suspend fun collect() {
        flow.collect(RoomInviteEmitter(scope, manager))
    }

    private class RoomInviteEmitter(
        private val scope: CoroutineScope,
        private val manager: ContactsManager,
    ): FlowCollector<RoomCreatedByInviteEvent> {
        override suspend fun emit(
            value: RoomCreatedByInviteEvent
        ) {
            val type = LogLevel2.Debug
            Logger2.log(ContactsManager.LOG, type, "onRoomCreatedByInviteEvent: event = $value")

            // The contact is stored in this coroutine before the launch, so it is in place before
            // room creation begins.
            manager.storeContact(value.contact)

            // Follow-up work runs in the manager's own scope, not the collecting one
            manager.scope.launch {
                // The event's display string becomes the SIP address and its pin becomes the
                // password, and the room type is always Public.
                manager.createRoom(
                    roomType = RoomType.Public,
                    callerId = value.callerId,
                    sipAddress = value.displayString,
                    password = value.pin,
                )
            }
        }
    }
}
