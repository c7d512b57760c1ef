/*
 * Holds one conference room as an immutable value and derives its display state from it. A room is
 * refreshed from SDK room info through fromRoomInfo and then from custom properties through
 * mergeProperties. Both return a new copy, so the constructor runs again and status is recomputed
 * from the new fields. The numeric id is delegated to the shared idHasher in the companion, keyed
 * by the room's string id.
 */
package app.mibevo

import app.utils.RefCountedCache
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.MibevoClient.Endpoint.RoomInfo

/** Data class for Mibevo rooms */
data class MibevoRoom (

    override val id : String = "",
    override val name: String = "",
    val numUsers: Int = 0,

    val language: String = "",
    val extension: String = "",
    val description: String = "",
    val favorite: Boolean = false,
    val deleted: Boolean = false,

    val type: ConferenceRoomType = ConferenceRoomType.Default,
    val properties: MibevoRoomProperties = MibevoRoomProperties.DEFAULT,
    val messageList: List<ChatMessage> = emptyList(),
    val isTopic: Boolean = false
    ) : NamedItem() {

        override val logTag = TAG

        /**
         * Delegated property: idHasher is shared by every room, and the lookup key is the string
         * id given at construction.
         */
        override val numericId: Long by idHasher.acquire(id)

        /** Friendly name for display to the user; uses name from room info but falls back on room
         * property name if necessary */
        val displayName: String
            get() = if (name.length > 0) name else properties.name

        /**
         * Room status indicator showing the room's lock / protection / in-use status
         */
        @JvmField val status: RoomStatus = when {
            // The checks run in order, so members-only wins: a room that is both members-only and
            // password-protected is Locked, not PinProtected.
            properties.isMembersOnly -> RoomStatus.Locked
            properties.isPasswordProtected -> RoomStatus.PinProtected
            // Only rooms with neither restriction reach the user count, e.g. 0 users gives Idle
            // and 5 users gives WithParticipants(5).
            numUsers == 0 -> RoomStatus.Idle
            else -> RoomStatus.WithParticipants (numUsers)
        }

        /** The user is an entry in the Owners list for this room and the room is a personal room */
        fun hasPersonalMember (userId: String) =
            properties.owners.contains(userId) && type == ConferenceRoomType.Personal

        /** Returns a copy of this room updated from the SDK room info */
        fun fromRoomInfo( roomInfo: RoomInfo ): MibevoRoom {
            // Fields the room info does not carry, such as deleted and isTopic, keep their current
            // values, as do property fields not listed below. The room info name is written to
            // both name and properties.name.
            return copy (
                id = roomInfo.id,
                name = roomInfo.name,
                numUsers = roomInfo.numUsers,

                language = roomInfo.language,
                extension = roomInfo.extension,
                description = roomInfo.description,
                favorite = roomInfo.isFavorite,
                type = RoomTypeMapper.fromSdkValue(roomInfo.type),

                messageList = roomInfo.messageList,
                properties = properties.copy (
                    creationTime = roomInfo.creationTime,
                    maxParticipants = roomInfo.maxParticipants,

                    isPublic = roomInfo.isPublic,
                    isMembersOnly = roomInfo.isMembersOnly,
                    isPasswordProtected = roomInfo.isPasswordProtected,
                    isRoleChangeAllowed = roomInfo.isRoleChangeAllowed,

                    name = roomInfo.name,
                    language = roomInfo.language,
                    description = roomInfo.description,
                    owners = roomInfo.ownerList.toSet() )
            )
        }

        /** Takes over custom properties; the current owners stay when the new owner set is empty */
        fun mergeProperties( newProperties: MibevoRoomProperties ): MibevoRoom {
            // Non-custom properties are ignored, and the same instance is returned with no copy
            // made.
            if (!newProperties.isCustom) return this
            var updatedProperties = properties
            if (newProperties.isCustom) {
                // An empty incoming owner set keeps the current owners: current {a, b} with new {}
                // stays {a, b}, while new {c} replaces it with {c}.
                val ownerSet:Set<String> = if (newProperties.owners.isEmpty()) properties.owners
                    else newProperties.owners
                // Copying from the current properties means any field not named here keeps its
                // current value.
                updatedProperties = updatedProperties.copy(
                        creationTime = newProperties.creationTime,
                        maxParticipants = newProperties.maxParticipants,
                        isPublic = newProperties.isPublic,
                        isSecure = newProperties.isSecure,
                        isModerated = newProperties.isModerated,
                        hasPassword = newProperties.hasPassword,
                        hasModeratorPin = newProperties.hasModeratorPin,
                        isMembersOnly = newProperties.isMembersOnly,
                        isLoggingEnabled = newProperties.isLoggingEnabled,
                        isLoggingPaused = newProperties.isLoggingPaused,
                        isLoggingSupported = newProperties.isLoggingSupported,
                        isPasswordProtected = newProperties.isPasswordProtected,
                        isBroadcastingEnabled = newProperties.isBroadcastingEnabled,
                        isRoleChangeAllowed = newProperties.isRoleChangeAllowed,
                        isWaitingRoomEnabled = newProperties.isWaitingRoomEnabled,
                        hasCalendarInviteText = newProperties.hasCalendarInviteText,
                        isPeerToPeerCallWithLegacy = newProperties.isPeerToPeerCallWithLegacy,

                        name = newProperties.name,
                        webLink = newProperties.webLink,
                        password = newProperties.password,
                        language = newProperties.language,
                        description = newProperties.description,

                        moderatorUrl = newProperties.moderatorUrl,
                        loggingLocation = newProperties.loggingLocation,
                        calendarInviteBody = newProperties.calendarInviteBody,
                        designatedPresenter = newProperties.designatedPresenter,
                        calendarInviteSubject = newProperties.calendarInviteSubject,
                        calendarInviteHTMLBody = newProperties.calendarInviteHTMLBody,
                        schedule = newProperties.schedule,
                        defaultProfile = newProperties.defaultProfile,

                        owners = ownerSet,
                        members = newProperties.members,
                        outcasts = newProperties.outcasts,
                        moderators = newProperties.moderators,
                        administrators = newProperties.administrators,
                        participantProfiles = newProperties.participantProfiles)
            }
            // Building the copy recomputes status from the merged properties, e.g. isMembersOnly
            // turning true makes the room Locked.
            return copy (properties = updatedProperties)
        }

        companion object {
            /**
             * One cache for all rooms, read by the numericId delegate of each instance.
             */
            @JvmField
            val idHasher = RefCountedCache()
            /**
             * A room built entirely from constructor defaults; like any instance, it takes its
             * numericId through idHasher.
             */
            @JvmField
            val EMPTY = MibevoRoom()
            /**
             * Log tag returned through logTag.
             */
            private const val TAG = "MibevoRoom"
        }
}
