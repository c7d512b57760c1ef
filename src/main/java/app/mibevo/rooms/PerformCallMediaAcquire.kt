/*
 * Logs at debug level, then asks SdkRoomApi to acquire the media route.
 */
package app.mibevo.rooms

import app.mibevo.sdk.SdkRoomApi
import app.logging.log
import app.utils.LogLevel2

internal class PerformCallMediaAcquire(private val sdkRoomApi: SdkRoomApi) {
    suspend operator fun invoke() {
        // Written before the SDK call, so it shows even if acquisition fails.
        log(MibevoConferenceManager, LogLevel2.Debug, "performCall: acquiring media rote")
        sdkRoomApi.acquireMediaRoute()
    }
}
