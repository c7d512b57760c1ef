/*
 * Copies an SDK room's properties into the app's MibevoRoomProperties field by field, passing most
 * values through unchanged.
 */
package app.camera

import app.mibevo.MibevoRoomProperties
import app.utils.toAccessToken
import com.mibevo.MibevoClient.Endpoint.Room

/**
 * Turns the room properties that the SDK returns into the app's properties.
 */
object CameraFramer {
    /**
     * The password is converted with toAccessToken, and the owner, member, moderator and
     * administrator lists become sets, so duplicates collapse: owners [a, a, b] give {a, b}, kept
     * in first-seen order.
     */
    fun roomPropertiesFrom(properties: Room.RoomProperties): MibevoRoomProperties =
        MibevoRoomProperties(
            creationTime = properties.creationTime,
            maxParticipants = properties.maxParticipants,
            isPublic = properties.isPublic,
            isSecure = properties.isSecure,
            isModerated = properties.isModerated,
            hasPassword = properties.hasPassword,
            hasModeratorPin = properties.hasModeratorPin,
            isMembersOnly = properties.isMembersOnly,
            isPasswordProtected = properties.isPasswordProtected,
            isRoleChangeAllowed = properties.isRoleChangeAllowed,
            isWaitingRoomEnabled = properties.isWaitingRoomEnabled,
            isLoggingEnabled = properties.isLoggingEnabled,
            isLoggingPaused = properties.isLoggingPaused,
            name = properties.name,
            webLink = properties.webLink,
            password = properties.password.toAccessToken(),
            language = properties.language,
            description = properties.description,
            designatedPresenter = properties.designatedPresenter,
            calendarInviteBody = properties.calendarInviteBody,
            calendarInviteSubject = properties.calendarInviteSubject,
            owners = properties.owners.toSet(),
            members = properties.members.toSet(),
            moderators = properties.moderators.toSet(),
            administrators = properties.administrators.toSet(),
        )
}
