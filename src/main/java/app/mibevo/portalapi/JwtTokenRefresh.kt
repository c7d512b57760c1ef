/*
 * Exchanges an access token for a new JWT from the portal host, returning the jwtToken string. An
 * empty string is returned on every failure path: empty input token, unsuccessful response,
 * missing field, or exception.
 */
package app.mibevo.portalapi

import android.util.Log
import app.logging.log
import app.mibevo.MibevoPortal as Portal
import app.utils.AccessToken
import app.utils.LogLevel2

suspend fun PortalApi.refreshToken(
    accessToken: AccessToken,
    portal: Portal
): String {
    PortalApi.log(LogLevel2.Debug, "refreshJwtToken")
    return try {
        // An empty token skips the network call entirely.
        if (accessToken.isEmpty()) {
            PortalApi.log(LogLevel2.Debug, "refreshJwtToken: skipped, invalid refresh token")
            ""
        } else {
            val response = service.refreshToken(
                session = BaseUrl(portal.host),
                basicAuth = "Bearer ${accessToken.value}"
            )

            if (response.isSuccessful) {
                PortalApi.log(LogLevel2.Debug, "refreshJwtToken: response successful")
                // A null body, data or jwtToken all collapse to an empty string.
                response.body()?.data?.jwtToken ?: ""
            } else {
                PortalApi.log(LogLevel2.Debug, "refreshJwtToken: response unsuccessful")
                ""
            }
        }
    } catch (ex: Exception) {
        PortalApi.log(
            LogLevel2.Error,
            "refreshJwtToken: failure\n${ex.message}\n${Log.getStackTraceString(ex)}"
        )
        ""
    }
}
