/*
 * Waits for the SDK's result of entering an incoming room and resumes the caller: success on
 * MIBEVO_ROOMENTERRESULT_OK, while any other result fails with RoomAcceptIncomingException.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomAcceptIncomingException
import kotlin.coroutines.Continuation

internal class RoomEnterListener(
    private val continuation: Continuation<Unit>,
    private val api: SdkRoomApi,
) : Room.IAcceptIncoming {
    override fun onIncomingEntered(result: Room.RoomEnterResult) {
        if (result == Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) {
            continuation.resumeWith(Result.success(Unit))
        } else {
            continuation.resumeWith(
                Result.failure(RoomAcceptIncomingException(result))
            )
        }
        // The listener unregisters itself after the first result, whichever way it went.
        api.acceptIncomingListeners.removeListener(this)
    }

    override fun onIncomingExited(reason: Room.RoomExitReason) = Unit
}
