package app.mibevo.sdk

import app.mibevo.RoleChangeResult
import app.mibevo.RoleChangeResultMap
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomRoleChangeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a moderator role request: OK succeeds, any other result fails with its RoleChangeResult.
 */
internal class ConferenceSource(private val continuation: Continuation<Unit>) : Room.IRequestRoleChange {
    override fun onRequestRoleChangeResult(result: Room.RoomRequestRoleChangeResult, requestId: String?) {
        if (result == Room.RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_OK) {
            continuation.resume(Unit)
        } else {
            // Reading the default first loads RoleChangeResult, whose constants fill the map.
            val fallback = RoleChangeResult.Default
            continuation.resumeWithException(RoomRoleChangeException(RoleChangeResultMap.bySdkValue[result] ?: fallback))
        }
    }
}
