/*
 * Fetches invoke parameters for a portal with an access token and returns them with the token
 * added, or null. The request and the reading of its body sit in separate try blocks, so an
 * exception in either is logged and turned into null.
 */
package app.mibevo.portalapi

import android.util.Log
import app.logging.Logger2
import app.mibevo.MibevoPortal as Portal
import app.utils.AccessToken
import app.utils.LogLevel2

suspend fun PortalApi.retrieveQueryParametersCoroutine(
    request: AccessToken,
    portal: Portal
): Map<String, String>? {
    Logger2.log(
        PortalApi,
        LogLevel2.Debug,
        "retrieveQueryParameters"
    )
    val response = try {
        service.getInvokeParameters(
            token = request.value,
            session = BaseUrl(portal.host)
        )
    } catch (exception: Exception) {
        Logger2.log(
            PortalApi,
            LogLevel2.Debug,
            "retrieveQueryParameters: failure\n" +
                    exception.message + '\n' +
                    Log.getStackTraceString(exception)
        )
        return null
    }

    return try {
        if (response.isSuccessful) {
            // A successful response with no body also yields null.
            response.body()?.let { data ->
                val parameters = data.toMutableMap()
                // Copying into a mutable map lets the token be added, and it replaces any token
                // entry the service returned.
                parameters["token"] = request.value
                parameters
            }
        } else {
            Logger2.log(
                PortalApi,
                LogLevel2.Debug,
                "retrieveQueryParameters: failure, response unsuccessful"
            )
            null
        }
    } catch (exception: Exception) {
        Logger2.log(
            PortalApi,
            LogLevel2.Debug,
            "retrieveQueryParameters: failure\n" +
                    exception.message + '\n' +
                    Log.getStackTraceString(exception)
        )
        null
    }
}
