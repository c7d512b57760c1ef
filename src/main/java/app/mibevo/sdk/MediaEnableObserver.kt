/*
 * Resumes a continuation once the room reports media on, or fails it with a RoomMediaException
 * built from MediaFailReasonMap.fromReason; either way it first removes itself from
 * mediaEnableListeners.
 */
package app.mibevo.sdk

import app.mibevo.MediaFailReasonMap
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MediaEnableObserver(
    private val session: SdkRoomApi,
    private val continuation: Continuation<Unit>
) : Room.IEnableMedia {

    override fun onMediaEnabled() {
        session.mediaEnableListeners.removeListener(this)
        continuation.resume(Unit)
    }

    /**
     * A disable event is ignored, leaving the observer registered until enable or failure.
     */
    override fun onMediaDisabled(reason: Room.RoomMediaDisableReason?) {}

    override fun onMediaFailed(reason: Room.RoomMediaFailReason?) {
        session.mediaEnableListeners.removeListener(this)
        continuation.resumeWithException(RoomMediaException(MediaFailReasonMap.fromReason(reason)))
    }
}
