/*
 * Turns room-invite-cancelled callbacks into RoomInviteCancelledEvent values on a ProducerScope.
 * run attaches a RoomInviteCancelledListener to the owner's room event proxy and suspends until
 * the channel closes, after which RemoveListenerTask detaches it. The listener copies the RoomInfo
 * into a MibevoRoomProperties and a MibevoRoom and pairs them with the cancellation message; rooms
 * created by invite produce nothing.
 */
package app.mibevo.sdk

import app.events2.RoomInviteCancelledEvent
import app.mibevo.RoomTypeMapper
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class TrackRoomInviteCancelledEvents(
    private val owner: SdkUserApi,
    private val scope: ProducerScope<RoomInviteCancelledEvent>
) {

    class RoomInviteCancelledListener(private val scope: ProducerScope<RoomInviteCancelledEvent>) :
        User.IRegisterRoomEventListener {


        /**
         * Required by the interface; nothing is emitted for this callback.
         */
        override fun onRoomCreatedByInvite(
            room: Room,
            contact: Contact,
            message: String
        ) {

        }

        override fun onRoomInviteCancelled(room: RoomInfo, message: String) {
            // Copied field by field from RoomInfo; the owner and user lists become hash sets,
            // which drops duplicate entries and their order, and the same RoomInfo also fills the
            // MibevoRoom below, so name, language and description appear in both.
            val properties = MibevoRoomProperties(
                creationTime = room.creationTime,
                maxParticipants = room.maxParticipants,
                isPublic = room.isPublic,
                isMembersOnly = room.isMembersOnly,
                isPasswordProtected = room.isPasswordProtected,
                isRoleChangeAllowed = room.isRoleChangeAllowed,
                name = room.name,
                language = room.language,
                description = room.description,
                owners = room.ownerList.toHashSet(),
                members = room.userList.toHashSet()
            )
            // Offered without suspending; if the channel is closed or full the event is lost and
            // the failed result is ignored.
            scope.trySend(
                RoomInviteCancelledEvent(
                    room = MibevoRoom(
                        id = room.id,
                        name = room.name,
                        numUsers = room.numUsers,
                        language = room.language,
                        extension = room.extension,
                        description = room.description,
                        favorite = room.isFavorite,
                        type = RoomTypeMapper.fromSdkValue(room.type),
                        properties = properties,
                        messageList = room.messageList
                    ),
                    message = message
                )
            )
        }
    }

    suspend fun run() {
        val listener = RoomInviteCancelledListener(scope)
        // Added before awaitClose, so events arriving from now until close are delivered.
        owner.roomEventProxy.addListener(listener)
        // On close or cancellation the task runs and removes this exact listener instance.
        scope.awaitClose(RemoveListenerTask(owner, listener))
    }

    /**
     * Use to remove listener when not needed.
     */
    class RemoveListenerTask(
        private val owner: SdkUserApi,
        private val listener: RoomInviteCancelledListener
    ) : () -> Unit {
        override operator fun invoke() {
            owner.roomEventProxy.removeListener(listener)
        }

    }
}
