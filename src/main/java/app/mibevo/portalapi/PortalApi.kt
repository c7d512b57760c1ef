/*
 * Wraps the Retrofit PortalService behind calls that fetch the portal service list, log out the
 * user's other sessions and change a password. Each SOAP call builds its own XML body, forces the
 * portal URL to https, appends REST_USER_SUFFIX and sends a Basic Authorization header built from
 * the username and password. Error handling differs by call: the service list falls back to
 * PortalServiceStates.DEFAULT, the logout only logs failures, and the password update passes both
 * the raw response and any exception to the caller.
 */
package app.mibevo.portalapi

import android.net.Uri
import android.util.Base64
import android.util.Log
import app.extensions.SerializerHolder
import app.logging.Logger2
import app.net.response.PortalServiceStates
import app.net.response.PortalServicesResponse
import app.mibevo.MibevoPortal as Portal
import app.utils.LogLevel2
import app.utils.LogTagged
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A supplied service is used as it is; createService builds the Retrofit client only when none is
 * given.
 */
class PortalApi(service: PortalService? = null) {
    val service = service ?: createService()

    suspend fun getPortalServicesList(
            url: String
    ): PortalServiceStates {
        Logger2.log(Companion, LogLevel2.Debug, "getPortalServicesList")
        // An empty url returns DEFAULT before any network call is made.
        if (url.isEmpty()) {
            Logger2.log(Companion, LogLevel2.Debug, "getPortalServicesList: failed, wrong url")

            return PortalServiceStates.DEFAULT
        }

        try {
            // The same url is both the request URL and the BaseUrl tag, so BaseUrlInterceptor
            // rewrites it only if it contains the dummy base string.
            val session = BaseUrl(url)
            val response = service.getUser(session, url)
            Logger2.log(Companion, LogLevel2.Debug, "getPortalServicesList: response code = ${response.code()}")
            if (!response.isSuccessful()) {
                return PortalServiceStates.DEFAULT
            }
            // A successful response with no body still yields a result, built from
            // PortalServicesResponse.EMPTY.
            return PortalServiceStates(response.body() ?: PortalServicesResponse.EMPTY)
        } catch (e: Exception) {
            // Any exception, such as a timeout or a Gson parse error, is logged here and the
            // method then falls through to DEFAULT.
            Logger2.log(
                Companion,
                LogLevel2.Error,
                "getPortalCustomParameters: failed to fetch portal services\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }

        return PortalServiceStates.DEFAULT
    }

    suspend fun finalizeOtherLoginSessions(
            portal: Portal,
            username: String,
            password: String
    ) {
        Logger2.log(Companion, LogLevel2.Debug, "finalizeOtherLoginSessions")
        val basicAuth = basicAuth(username, password)
        // The body carries no parameters; the service method's SOAPAction header names the
        // operation.
        val xmlBody = "" +
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.example/user/v1_1\">\n" +
                "                     <soapenv:Header/>\n" +
                "                        <soapenv:Body>\n" +
                "                            <v1:LogoutAllOtherSessionsRequest></v1:LogoutAllOtherSessionsRequest>\n" +
                "                         </soapenv:Body>\n" +
                "                </soapenv:Envelope>"
        val requestBody = xmlBody.toRequestBody("text/xml".toMediaType())
        val url = Uri.parse(portal.url)
                .buildUpon()
                .scheme("https")
                .appendEncodedPath(REST_USER_SUFFIX)
                .build()
                .toString()

        try {
            // The response status is only logged, and failures are caught below, so callers cannot
            // tell whether the other sessions were ended.
            val response = withContext(Dispatchers.IO) {
                service.logoutAllOtherSessions(url, requestBody, "Basic $basicAuth")
            }

            Logger2.log(Companion, LogLevel2.Debug, "finalizeOtherLoginSessions: response = $response")
        } catch (e: Exception) {
            Logger2.log(
                Companion,
                LogLevel2.Error,
                "finalizeOtherLoginSessions: failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Authenticates with the old password and sends the new one escaped inside the SOAP body; the
     * caller must check the returned Response itself.
     */
    suspend fun updatePassword(
            portal: Portal,
            username: String,
            oldPassword: String,
            newPassword: String
    ): Response<ResponseBody> {
        val basicAuth = basicAuth(username, oldPassword)
        // '&' must be replaced first, or the entities added after it would be escaped again:
        // "a<b&c" becomes "a&lt;b&amp;c".
        val escapedPassword = newPassword.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("\'", "&apos;")
        val xmlBody = "" +
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.example/user/v1_1\">\n" +
                "                     <soapenv:Header/>\n" +
                "                        <soapenv:Body>\n" +
                "                            <v1:UpdatePasswordRequest>\n" +
                "                                <v1:password>$escapedPassword</v1:password>\n" +
                "                            </v1:UpdatePasswordRequest>\n" +
                "                         </soapenv:Body>\n" +
                "                </soapenv:Envelope>"
        val requestBody = xmlBody.toRequestBody("text/xml".toMediaType())
        val url = Uri.parse(portal.url)
                .buildUpon()
                .scheme("https")
                .appendEncodedPath(REST_USER_SUFFIX)
                .build()
                .toString()

        // There is no try/catch here, so connection and timeout errors reach the caller.
        return withContext(Dispatchers.IO) {
            service.updatePassword(url, requestBody, "Basic $basicAuth")
        }
    }

    private fun createService(): PortalService {
        // Timeouts in seconds
        val builder = SerializerHolder.createBuilder().apply {
            // callTimeout caps the whole call at 30 seconds, even when the connect, read and write
            // limits would allow more in total.
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            callTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(20L, TimeUnit.SECONDS)
            // As an application interceptor, BaseUrlInterceptor rewrites the URL before OkHttp
            // opens any connection.
            addInterceptor(BaseUrlInterceptor())
        }

        return Retrofit.Builder()
                .baseUrl(DUMMY_BASE_URL_STRING)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(PortalService::class.java)
    }

    /**
     * Kotlin's toByteArray encodes as UTF-8, and NO_WRAP keeps the output on one header line; for
     * example, "a" and "b" give "a:b" and then "YTpi".
     */
    fun basicAuth(username: String, password: String): String {
        val credentials = "$username:$password"
        return Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    }

    companion object : LogTagged {
        /**
         * Every Logger2 call in this class passes Companion as its LogTagged source, so this tag
         * marks all of them.
         */
        override val logTag = "MibevoPortalApi"

        /**
         * A target url will be replaced by base url returned from 'session'
         */
        private const val DUMMY_BASE_URL_STRING = "http://base_url"

        /**
         * Appended to the portal URL by both finalizeOtherLoginSessions and updatePassword.
         */
        private const val REST_USER_SUFFIX = "services/v1_1/MibevoPortalUserService"
    }
}
