/*
 * Logs the extension at debug level, then asks SdkRoomApi to invite it.
 */
package app.mibevo.rooms

import app.mibevo.sdk.SdkRoomApi
import app.logging.log
import app.utils.LogLevel2

internal class PerformCallInviteAction(private val sdkRoomApi: SdkRoomApi, private val extension: String) {
    suspend operator fun invoke() {
        // Logged before the call, so the line appears even if invite throws.
        log(MibevoConferenceManager, LogLevel2.Debug, "performCall: inviting, extension = $extension")
        sdkRoomApi.invite(extension)
    }
}
