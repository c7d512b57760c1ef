/*
 * Connects a conference through the conference manager, reusing the given room API or calling the
 * supplied creator only when none was given.
 */
package app.mibevo.rooms

import app.mibevo.Conference
import app.mibevo.MibevoConferenceRestartOptions
import app.mibevo.sdk.SdkRoomApi

internal class FinalizationSourceCoroutine(
    private val conferenceManager: MibevoConferenceManager,
    private val conference: Conference,
    private val sdkRoom: SdkRoomApi?,
    private val createRoom: suspend () -> SdkRoomApi
) {
    suspend operator fun invoke(restartOptions: MibevoConferenceRestartOptions) =
        conferenceManager.connect(
            conference.source.run {
                // With a restart password the source is rebuilt through withPassword; without one
                // it passes unchanged.
                restartOptions.password?.let { password -> withPassword(password.value) } ?: this
            }
        ) { sdkRoom ?: createRoom() }
}
