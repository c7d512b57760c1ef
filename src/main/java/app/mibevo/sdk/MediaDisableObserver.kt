/*
 * Waits on the room's media listeners for media to go off: a disable resumes normally whatever its
 * reason, and a failure resumes with a RoomMediaException mapped through MediaFailReasonMap; both
 * first remove the observer.
 */
package app.mibevo.sdk

import app.mibevo.MediaFailReasonMap
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MediaDisableObserver(
    private val session: SdkRoomApi,
    private val continuation: Continuation<Unit>
) : Room.IEnableMedia {

    override fun onMediaDisabled(reason: Room.RoomMediaDisableReason?) {
        session.mediaEnableListeners.removeListener(this)
        continuation.resume(Unit)
    }

    /**
     * An enable event does not end the wait, so the observer stays registered.
     */
    override fun onMediaEnabled() {}

    override fun onMediaFailed(reason: Room.RoomMediaFailReason?) {
        session.mediaEnableListeners.removeListener(this)
        continuation.resumeWithException(RoomMediaException(MediaFailReasonMap.fromReason(reason)))
    }
}
