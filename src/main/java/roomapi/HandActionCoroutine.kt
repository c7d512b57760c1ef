/*
 * Sends a hand action request for the current session through RestRoomApi's room service and
 * reports the handRaised flag from the response body. It returns false when the portal is
 * unavailable, the response fails, the body or flag is missing, or an exception occurs.
 * Cancellation is rethrown.
 */
package roomapi

import android.util.Log
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.CancellationException

class HandActionCoroutine(private val api: RestRoomApi) {
    suspend operator fun invoke(): Boolean {
        return try {
            if (!api.sessionState.value.isPortalAvailable) {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "handAction: session is not valid")
                return false
            }

            val response = api.roomService.handAction(api.sessionState.value, api.authManager)
            Logger2.log(RestRoomApi, LogLevel2.Debug, "handAction: response code = ${response.raw().code}")

            if (response.isSuccessful) {
                // A successful response with no body, data or handRaised value also reads as
                // false, the same as a lowered hand.
                response.body()?.data?.handRaised ?: false
            } else {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "handAction: response error = ${response.errorBody()?.string()}")
                false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RestRoomApi, LogLevel2.Debug,
                buildString {
                    append("handAction: failure").appendLine()
                    append(e.message).appendLine()
                    append(Log.getStackTraceString(e))
                }
            )
            false
        }
    }
}
