/*
 * Posts one finished hardware test session: it rejects an empty token, packs failed devices into a
 * status bitmask, builds an https URL from the service URL and throws unless the response is
 * successful.
 */
package hardwaretest.api

import android.net.Uri
import app.utils.AccessToken
import app.utils.LogLevel2
import app.mibevo.MibevoPortal
import app.hardwaretest.SessionState
import app.logging.Logger2

suspend fun sendHwtEpicResults(accessToken: AccessToken, state: SessionState.CompleteState,
                               serviceUrl: String, tenantUrl: MibevoPortal, api: HwtApi) {

    Logger2.log(HwtApi, LogLevel2.Debug, "sendHwtEpicResults")

    if (accessToken.isEmpty()) {
        Logger2.log(HwtApi, LogLevel2.Debug, "sendHwtEpicResults: failed, invalid guid")
        throw Exception("failed, invalid guid")
    }

    // Each failed device sets its own bit in the status.
    var status = 0

    // For example, a failed camera and microphone with a working speaker give 8 or 2 = 10; if all
    // pass, the status stays 0.
    if (state.camera.not()) {
        status = status or 8
    }

    if (state.speaker.not()) {
        status = status or 4
    }

    if (state.microphone.not()) {
        status = status or 2
    }

    // The scheme is forced to https whatever the given URL uses, and the segment is appended after
    // any path it already has.
    val uri = Uri.parse(serviceUrl)
            .buildUpon()
            .scheme("https")
            .appendPath("setexternalhardwaretest")
            .build()
            .toString()

    val requestBody = EpicHtwResultsRequest(status, accessToken.value, tenantUrl.url)

    Logger2.log(HwtApi, LogLevel2.Debug, "sendHwtEpicResults: status = $status, tenantUrl = ${tenantUrl.url}")

    // Any non-2xx code throws with the code in the message, while network errors propagate from
    // the call itself.
    api.service.setExternalHardwareTest(uri, requestBody).run {
        if (isSuccessful.not()) {
            throw Exception("sendHwtEpicResults: failed, response code = ${code()}")
        }
    }

    Logger2.log(HwtApi, LogLevel2.Debug, "sendHwtEpicResults: success")
}
