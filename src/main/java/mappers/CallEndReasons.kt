package mappers

import app.mibevo.ExitReason
import events.JoinResult

/**
 * The join result that a conference exit reports. Exits that are no error, and missed incoming
 * calls, have none; a lost connection counts as a connection error, and an exit not listed as an
 * unknown error.
 */
fun ExitReason.toCallEndReason(): JoinResult? = when {
    !error || this == ExitReason.MissedIncomingCall -> null
    this == ExitReason.LoggedOut -> JoinResult.LoggedOut
    this == ExitReason.RoomPinInvalid -> JoinResult.RoomPinInvalid
    this == ExitReason.RoomFull -> JoinResult.RoomFull
    this == ExitReason.RoomLocked -> JoinResult.RoomLocked
    this == ExitReason.RoomEnterFailed -> JoinResult.RoomEnterFailed
    this == ExitReason.AllLinesAreInUse -> JoinResult.AllLinesAreInUse
    this == ExitReason.UnknownLocalError -> JoinResult.UnknownLocalError
    this == ExitReason.UnknownRemoteError -> JoinResult.UnknownRemoteError
    this == ExitReason.ConnectionLost -> JoinResult.ConnectionError
    this == ExitReason.MediaDisabled -> JoinResult.MediaDisabled
    this == ExitReason.Booted -> JoinResult.Booted
    else -> JoinResult.UnknownError
}
