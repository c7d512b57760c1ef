/*
 * Requests subscription tokens for the call transfer and broadcast room commands through
 * RestRoomApi's room service and returns the token map from the response. An unavailable portal, a
 * failed response, missing tokens or any exception gives an empty map, with error bodies and stack
 * traces logged. Cancellation is rethrown.
 */
package roomapi

import android.util.Log
import app.meeting.ModerationRequest
import app.meeting.RoomCommand
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.CancellationException

class ModerationTokensCoroutine(private val api: RestRoomApi) {
    suspend operator fun invoke(): Map<String, String> {
        return try {
            if (!api.sessionState.value.isPortalAvailable) {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "requestModerationTokens: session is not valid")
                return hashMapOf()
            }

            // The request names exactly two command values, but the returned map is taken from the
            // body as is, so callers should not assume a key exists for each command.
            val response = api.roomService.requestSubscriptionTokens(api.sessionState.value, api.authManager, ModerationRequest(listOf(RoomCommand.CALL_TRANSFER_COMMAND.value, RoomCommand.BROADCAST_COMMAND.value)))
            Logger2.log(RestRoomApi, LogLevel2.Debug, "requestModerationTokens: response codce = ${response.raw().code}")

            if (response.isSuccessful) {
                response.body()?.subscriptionTokens ?: hashMapOf()
            } else {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "requestModerationTokens: respose error = ${response.errorBody()?.string()}")
                hashMapOf()
            }
        } catch (e: CancellationException) {
            // Caught ahead of Exception so that cancellation propagates instead of producing an
            // empty map.
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RestRoomApi, LogLevel2.Debug,
                buildString {
                    append("requestModerationTokens: failure").appendLine()
                    append(e.message).appendLine()
                    append(Log.getStackTraceString(e))
                }
            )
            hashMapOf()
        }
    }
}
