package app.mibevo.sdk

import app.mibevo.InviteResult
import app.mibevo.InviteResultMap
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomInviteException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes an invite with the SDK's answer: a result without an app value (OK) succeeds, any other
 * fails with its InviteResult.
 */
internal class InviteListener(private val continuation: Continuation<Unit>) : Room.IInvite {
    override fun onInviteResult(address: String, result: Room.RoomInviteResult) {
        val inviteResult = InviteResultMap.byReason[result] ?: InviteResult.getDefault()
        if (inviteResult == InviteResult.None) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(RoomInviteException(inviteResult))
        }
    }
}
