/*
 * Translates media failure reasons and invite results into the app's ExitReason values. Any
 * unmatched value, and a null input, falls back to ExitReason.Generic.
 */
package app.mibevo

internal object CallErrorMapper {
    fun toCallError(reason: MediaFailReason?) = when (reason) {
        MediaFailReason.ConferenceLocked -> ExitReason.RoomLocked
        MediaFailReason.RoomIsFull -> ExitReason.RoomFull
        MediaFailReason.AllLinesInUse -> ExitReason.AllLinesAreInUse
        // Four connection-level failures collapse into one ConnectionLost reason.
        MediaFailReason.ConnectionError,
        MediaFailReason.NoResponse,
        MediaFailReason.MediaConnectionLost,
        MediaFailReason.SignalingConnectionLost -> ExitReason.ConnectionLost
        MediaFailReason.MiscLocalError -> ExitReason.UnknownLocalError
        MediaFailReason.MiscRemoteError -> ExitReason.UnknownRemoteError
        MediaFailReason.InvalidRoomPin -> ExitReason.RoomPinInvalid
        else -> ExitReason.Generic
    }

    /**
     * Only offline users and server errors report NoOneJoined. Every other result, and null, gives
     * Generic.
     */
    fun toJoinError(result: InviteResult?) = when (result) {
        InviteResult.UserIsOffline,
        InviteResult.ServerError -> ExitReason.NoOneJoined
        else -> ExitReason.Generic
    }
}
