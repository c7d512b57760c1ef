/*
 * Fetches the breakout rooms of one conference through RestRoomApi's room service and maps them
 * into BreakoutRoom values, reading the api's shared session state. Calling the instance as a
 * function runs the request. An unavailable portal, an unsuccessful response or any exception
 * yields an empty list, while cancellation is rethrown.
 */
package roomapi

import android.util.Log
import app.meeting.BreakoutRoom
import app.utils.AccessToken
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.CancellationException

class BreakoutRoomsCoroutine(private val api: RestRoomApi,
                             private val conferenceId: String,
                             private val request: AccessToken) {
    suspend operator fun invoke(): List<BreakoutRoom> {
        Logger2.log(RestRoomApi, LogLevel2.Debug, "requestBreakoutRooms")

        return try {
            // This check comes first, so no request is sent without an available portal.
            if (!api.sessionState.value.isPortalAvailable) {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "requestBreakoutRooms: token is not valid")
                return emptyList()
            }

            val response = api.roomService.getRoom(api.sessionState.value, api.authManager, conferenceId, request.value)
            Logger2.log(RestRoomApi, LogLevel2.Debug, "requestBreakoutRooms: response code = ${response.raw().code}")

            if (response.isSuccessful) {
                // Rooms missing roomId or mainRoomId become BreakoutRoom.EMPTY and are then
                // dropped by the filter; for example, three rooms where one lacks mainRoomId give
                // two results. A null body, data or room list gives an empty list.
                response.body()?.data?.breakoutRooms?.map { room ->
                    if (room.roomId != null && room.mainRoomId != null)
                        BreakoutRoom(
                            roomId = room.roomId!!,
                            mainRoomId = room.mainRoomId!!,
                            displayName = room.displayName,
                            extensionNumber = room.extensionNumber,
                            moderatorPin = room.moderatorPin
                        ) else BreakoutRoom.EMPTY
                }?.filter { it != BreakoutRoom.EMPTY } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic Exception
            // catch below.
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RestRoomApi, LogLevel2.Debug,
                buildString {
                    append("requestBreakoutRooms: failure").appendLine()
                    append(e.message).appendLine()
                    append(Log.getStackTraceString(e))
                }
            )
            emptyList()
        }
    }
}
