/*
 * Requests tagged with a VexSession are rewritten to the session's server and given the session
 * key as Authorization. On a 401 or 403 the interceptor posts to the session's refresh URL once
 * and stores the returned Token header as the new session key. It then repeats the rewritten
 * request a single time. Requests without the tag pass through unchanged. The session object
 * itself is mutated, so later requests tagged with the same instance see the refreshed key.
 */
package app.auth2

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor : Interceptor {

    companion object: LogTagged {
        override val logTag: String
            get() = "VexInterceptor"
    }

    private fun Interceptor.Chain.proceedWithToken(
        request: Request,
        session: VexSession
    ): Response {
        // A null session key still adds the header, with an empty value.
        val req = request.newBuilder()
            .addHeader("Authorization", session.sessionKey.orEmpty())
            .build()
        return proceed(req)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The run block returns from intercept, so untagged requests skip URL rewriting, the token
        // and the refresh.
        val session = request.tag(VexSession::class.java) ?: run {
            return chain.proceed(request = chain.request())
        }

        // Swap the placeholder base URL for the session's one
        val vexRequest = request.newBuilder()
            .url(request.url.toString().replace("http://BASE_URL", session.vex.serverUrl, true))
            .build()

        val vexResponse = chain.proceedWithToken(vexRequest, session)

        // On an auth error, refresh the session key and retry once
        if (vexResponse.code == 403 || vexResponse.code == 401) {
            // The failed response is closed before the chain is used again, so its connection is
            // released for the refresh call.
            vexResponse.close()

            Logger2.log(AuthInterceptor, LogLevel2.Debug, "intercept: auth started")

            val authRequest = Request.Builder()
                .url(session.refreshUrl)
                .method("POST", session.jsonBody)
                .header("Authorization", session.vex.refreshToken)
                .build()

            chain.proceed(authRequest).also { authResponse ->

                if (!authResponse.isSuccessful) {
                    Logger2.log(AuthInterceptor, LogLevel2.Warning, "intercept: auth failure, response.code = ${authResponse.code}")
                    // A failed refresh is handed back to the caller as is, so the caller sees the
                    // refresh status rather than the original 401 or 403.
                    return authResponse
                }

                authResponse.close()
                Logger2.log(AuthInterceptor, LogLevel2.Debug, "intercept: auth success")

                // A missing Token header leaves an empty key.
                session.sessionKey = authResponse.header("Token").orEmpty()

                // The retry result is returned even if it is another 401 or 403, so at most one
                // refresh happens per call.
                return chain.proceedWithToken(vexRequest, session)
            }
        }

        return vexResponse
    }
}
