package app.mibevo.rooms

import app.utils.LogLevel
import app.mibevo.sdk.SdkRoomApi
import logging.log

class HandleReconnectionAcquireCoroutine(private val room: SdkRoomApi) {
    suspend operator fun invoke() {
        // Logs before reacquiring the media route on this room.
        log(MibevoConferenceManager, LogLevel.Debug, "handleReconnection: acquireMediaRoute")
        room.acquireMediaRoute()
    }
}
