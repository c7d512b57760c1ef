/*
 * Mirrors the SDK room invite results plus a local None, and each SDK-backed constant registers
 * itself in InviteResultMap when constructed.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * Possible Invite result values
 */
enum class InviteResult(private val reason: Room.RoomInviteResult?) {
    None(null),
    NoResponse(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_NoResponse),
    Unauthorized(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_Unauthorized),
    OutOfResources(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OutOfResources),
    MiscError(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_MiscError),
    UserIsOffline(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_UserIsOffline),
    ServerError(Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_ServerError);

    companion object {
        private val Default = None

        fun getDefault() = Default
    }

    init {
        // None has no SDK counterpart, so it never enters InviteResultMap and serves only as the
        // default.
        if (reason != null) {
            InviteResultMap.byReason[reason] = this
        }
    }
}
