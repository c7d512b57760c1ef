/*
 * Fetches a portal's custom parameters, picking the registered or unregistered set depending on
 * whether a Basic auth header was built from the token. The token's value is JSON with reusable,
 * endpointId and authToken fields, encoded into that header. PortalParameters.EMPTY comes back for
 * a non-web portal, an unparsable token, an unsuccessful response or any exception.
 */
package app.mibevo.portalapi

import android.util.Base64
import android.util.Log
import app.logging.log
import app.net.response.PortalParameters
import app.mibevo.MibevoPortal as Portal
import app.utils.AccessToken
import app.utils.LogLevel2
import org.json.JSONObject

suspend fun PortalApi.fetchPortalParameters(
    portal: Portal,
    token: AccessToken
): PortalParameters {
    PortalApi.log(LogLevel2.Debug, "getPortalCustomParameters")
    if (!portal.isWebUrl) {
        PortalApi.log(LogLevel2.Debug, "getPortalCustomParameters: failed - portal not valid")
        return PortalParameters.EMPTY
    }

    val host = portal.host
    val url = BaseUrl(host)

    // Stays empty when no token is given, which makes the request anonymous.
    var auth = ""
    if (!token.isEmpty()) {
        try {
            val json = JSONObject(token.value)
            val reusable = json.getBoolean("reusable")
            val endpointId = json.getString("endpointId")
            val authToken = json.getString("authToken")
            // A reusable token sends only authToken; otherwise the credential is
            // "endpointId:authToken", e.g. endpointId "e1" and authToken "t" give "e1:t" and the
            // header "Basic ZTE6dA==". NO_WRAP keeps the encoding on one line for the header.
            val eid = if (reusable) "" else "$endpointId:"
            val basicAuth = "$eid$authToken"
            auth = "Basic ${Base64.encodeToString(basicAuth.toByteArray(), Base64.NO_WRAP)}"
        } catch (ex: Exception) {
            PortalApi.log(
                LogLevel2.Error,
                "getPortalCustomParameters: unable to parse token\n${ex.message}\n${Log.getStackTraceString(ex)}"
            )
            auth = ""
        }
    }

    // A successful parse always leaves auth non-empty, so this only stops a token that failed to
    // parse, and no request is made.
    if (!token.isEmpty() && auth.isEmpty()) {
        PortalApi.log(LogLevel2.Error, "getPortalCustomParameters: failed - auth missing or invalid")
        return PortalParameters.EMPTY
    }

    return try {
        val response = service.getCustomParameters(session = url, token = auth)
        PortalApi.log(LogLevel2.Debug, "getPortalCustomParameters: response code = ${response.code()}")

        if (response.isSuccessful) {
            // The response carries both sets; an anonymous call reads the unregistered list, an
            // authorised one the registered list.
            val data = if (auth.isEmpty()) response.body()?.data?.unregistered else response.body()?.data?.registered
            val version = response.body()?.version ?: ""
            // Success requires the status text to be exactly "success".
            val success = response.body()?.status == "success"
            // Null keys or values become empty strings, a repeated key keeps its last value, and
            // null data gives an empty map.
            val params = data?.associate { it.key.orEmpty() to it.value.orEmpty() }.orEmpty()
            PortalParameters(version, success, params)
        } else {
            PortalParameters.EMPTY
        }
    } catch (ex: Exception) {
        PortalApi.log(
            LogLevel2.Error,
            "getPortalCustomParameters: failed\n${ex.message}\n${Log.getStackTraceString(ex)}"
        )
        PortalParameters.EMPTY
    }
}
