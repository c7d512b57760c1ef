/*
 * Resumes a suspended media-route request: with Unit when the route is acquired, or with a
 * RoomMediaException built from the failure reason mapped through MediaFailReasonMap.
 */
package app.mibevo.sdk

import app.mibevo.MediaFailReasonMap
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RoomMediaRouteListener(
    private val continuation: Continuation<Unit>
) : Room.IAcquireMediaRoute {
    /**
     * A null reason is passed on to MediaFailReasonMap.fromReason unchanged.
     */
    override fun onMediaRouteAcquireFailed(reason: Room.RoomMediaFailReason?) {
        continuation.resumeWithException(
            RoomMediaException(
                MediaFailReasonMap.fromReason(reason)
            )
        )
    }

    override fun onMediaRouteAcquired() {
        continuation.resume(Unit)
    }
}
