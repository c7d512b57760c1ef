package app.mibevo.sdk

import app.mibevo.MibevoRoomProperties
import app.utils.toAccessToken
import com.mibevo.MibevoClient.Endpoint.Room
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends each room-properties change that the SDK reports, as the app's properties.
 */
internal class DisableReason(
    private val producer: ProducerScope<MibevoRoomProperties>
) : Room.IRegisterRoomPropertiesEventListener {
    override fun onRoomPropertiesChanged(properties: Room.RoomProperties) {
        producer.trySend(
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
                name = properties.name,
                password = properties.password.toAccessToken(),
                language = properties.language,
                description = properties.description,
                owners = properties.owners.toSet(),
                members = properties.members.toSet(),
                moderators = properties.moderators.toSet(),
                administrators = properties.administrators.toSet(),
            )
        )
    }
}
