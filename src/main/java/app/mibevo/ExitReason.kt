/*
 * Lists the reasons a conference session can end. Each reason says whether it counts as an error,
 * whether muted states should be reset, and which title and message to show. Any field an entry
 * leaves out falls back to error and reset both true and empty text.
 */
package app.mibevo

import app.utils.UiText
import com.mibevo.neomobile.R

enum class ExitReason(
    val error: Boolean = true,
    val resetMutedStates: Boolean = true,
    val title: UiText = UiText.EMPTY,
    val message: UiText = UiText.EMPTY,
) {
    /**
     * These are the only three entries with error set to false. Like the three after them, they
     * show no title or message.
     */
    Finished(error = false),
    EveryoneLeft(error = false),
    ApplicationSuspended(error = false),
    LoggedOut(),
    NoOneJoined(),
    MissedIncomingCall(),
    /**
     * This entry and RoomLocked are the only two that keep muted states, and both still count as
     * errors.
     */
    RoomPinInvalid(
        resetMutedStates = false,
        title = UiText.fromResource(R.string.ROOMLINK__invalid_access_code),
        message = UiText.fromResource(R.string.ERRORS__room_invalidPasswordDescription)
    ),
    ConnectionLostReconnectable(
        title = UiText.fromResource(R.string.ERRORS__unable_to_establish_connection),
        message = UiText.fromResource(R.string.ERRORS__room_exit_sessionConnectionLostContactAdministrator)
    ),
    /**
     * Shows the same title and message as ConnectionLost below; only the entry itself differs.
     */
    EventServerConnectionLost(
        title = UiText.fromResource(R.string.ERRORS__login_connectionLost),
        message = UiText.fromResource(R.string.CONFERENCE__message_join_error_media_connection_lost)
    ),
    Generic(
        title = UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultHeading),
        message = UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultDescription)
    ),
    ConnectionLost(
        title = UiText.fromResource(R.string.ERRORS__login_connectionLost),
        message = UiText.fromResource(R.string.CONFERENCE__message_join_error_media_connection_lost)
    ),
    RoomFull(
        title = UiText.fromResource(R.string.MESSAGE__join_room_is_full),
        message = UiText.fromResource(R.string.MESSAGE__text_join_room_is_full)
    ),
    RoomLocked(
        resetMutedStates = false,
        title = UiText.fromResource(R.string.ERRORS__room_conferenceLockedFaultHeading),
        message = UiText.fromResource(R.string.ERRORS__room_conferenceLockedFaultDescription)
    ),
    /**
     * RoomEnterFailed, AllLinesAreInUse, UnknownLocalError and UnknownRemoteError share this title
     * and differ only in their message.
     */
    RoomEnterFailed(
        title = UiText.fromResource(R.string.ERRORS__room_unableToJoinTheConference),
        message = UiText.fromResource(R.string.MESSAGE__text_enter_room_failed)
    ),
    AllLinesAreInUse(
        title = UiText.fromResource(R.string.ERRORS__room_unableToJoinTheConference),
        message = UiText.fromResource(R.string.ERRORS__room_allLinesInUseDescription)
    ),
    Booted(
        title = UiText.fromResource(R.string.ERRORS__room_conferenceHasEnded),
        message = UiText.fromResource(R.string.ERRORS__room_bootedDescription)
    ),
    /**
     * Its message reuses the heading string that Generic shows as its title.
     */
    MediaDisabled(
        title = UiText.fromResource(R.string.ERRORS__login_connectionLost),
        message = UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultHeading)
    ),
    UnknownLocalError(
        title = UiText.fromResource(R.string.ERRORS__room_unableToJoinTheConference),
        message = UiText.fromResource(R.string.ERRORS__room_miscLocalErrorDescription)
    ),
    UnknownRemoteError(
        title = UiText.fromResource(R.string.ERRORS__room_unableToJoinTheConference),
        message = UiText.fromResource(R.string.ERRORS__room_miscRemoteErrorDescription)
    )
    ;

}
