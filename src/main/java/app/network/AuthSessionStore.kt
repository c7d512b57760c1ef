package app.network

import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

/**
 * Conference moderation: the room's moderator PIN, the moderator role, removing participants,
 * raising the hand, breakout rooms and the moderator's broadcast messages.
 */
interface AuthSessionStore {
    suspend fun removeModerationPin(id: String): Boolean

    suspend fun setModerationPin(id: String, token: AccessToken): Boolean

    /**
     * Asks for the moderator role with the PIN; fails with RoomRoleChangeException when refused.
     */
    suspend fun submitModerationPin(id: String, token: AccessToken)

    suspend fun bootParticipant(conferenceId: String, participantId: String): Boolean

    suspend fun toggleRaiseHand()

    /**
     * Unlike the other calls, this does not suspend, so it can be called outside a coroutine.
     */
    fun redirectToMainRoom()

    /** The moderator's broadcast messages. */
    fun getTokenFlow(): Flow<String?>

    fun trackBreakoutRoomsAvailability(): Flow<Boolean?>

    /** Whether the hand is raised. */
    fun getActiveFlow(): Flow<Boolean?>
}
