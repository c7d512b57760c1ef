/*
 * On reconnection, logs a debug line and then reacquires the media route of the given room API.
 */
package app.mibevo.rooms

import app.utils.LogLevel2
import app.mibevo.sdk.SdkRoomApi
import app.logging.log

class HandleReconnectionAcquireCoroutine(private val room: SdkRoomApi) {
    suspend operator fun invoke() {
        log(MibevoConferenceManager, LogLevel2.Debug, "handleReconnection: acquireMediaRoute")
        room.acquireMediaRoute()
    }
}
