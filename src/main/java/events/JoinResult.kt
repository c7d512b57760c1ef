package events

/**
 * Join and breakout transfer outcomes, the labels of the "Conf_JoinResult" and "Conf_BrTransferResult" events.
 */
enum class JoinResult(val label: String) {
    Success("success"),
    ConnectionError("connectionError"),
    LoggedOut("loggedOut"),
    RoomPinInvalid("roomPinInvalid"),
    RoomFull("roomFull"),
    RoomLocked("roomLocked"),
    RoomEnterFailed("roomEnterFailed"),
    AllLinesAreInUse("allLinesAreInUse"),
    MediaDisabled("mediaDisabled"),
    Booted("booted"),
    UnknownLocalError("unknownLocalError"),
    UnknownRemoteError("unknownRemoteError"),
    UnknownError("unknownError"),
}
