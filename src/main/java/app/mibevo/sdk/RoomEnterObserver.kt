/*
 * Completes a room-entry wait from onEntered: only MIBEVO_ROOMENTERRESULT_OK resumes normally, and
 * any other result fails with a RoomAcceptIncomingException carrying that result.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomAcceptIncomingException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RoomEnterObserver(
    private val continuation: Continuation<Unit>,
    private val session: SdkRoomApi
) : Room.IEnter {

    override fun onEntered(result: Room.RoomEnterResult) {
        if (result == Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(RoomAcceptIncomingException(result))
        }
        // Removal happens after resuming, on both paths; onExited never removes the observer.
        session.enterListeners.removeListener(this)
    }

    override fun onExited(reason: Room.RoomExitReason) {}
}
