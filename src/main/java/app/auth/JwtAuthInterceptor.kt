/*
 * Adds a formatted JWT header to OkHttp requests tagged with a NetworkProvider, and on a 401
 * refreshes the token and retries once. Untagged requests, and requests whose current token is
 * invalid, pass through unchanged. The first 401 response is closed only when a retry is actually
 * sent; otherwise it is returned.
 */
package app.auth

import android.util.Log
import app.network.NetworkProvider
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged
import app.logging.Logger2
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * headerName is the header that gets added; valueFormatter maps the raw token value to that
 * header's text.
 */
class JwtAuthInterceptor(
    private val headerName: String,
    private val valueFormatter: (String) -> String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val networkProvider = request.tag(NetworkProvider::class.java)
            ?: return chain.proceed(request)

        val jwtToken = networkProvider.statusFlow.value.jwtToken
        if (jwtToken.isInvalid) {
            return chain.proceed(request)
        }
        // This snapshot is taken before sending. If it no longer matches after a 401, another
        // caller has changed the refresh token, and the 401 is returned without refreshing.
        val refreshToken = networkProvider.statusFlow.value.jwtRefreshToken

        val response = chain.proceedWithHeader(
            request = request,
            value = valueFormatter(jwtToken.value)
        )
        // Retry once with a refreshed token, unless the refresh token changed meanwhile
        if (response.code == 401) {
            if (networkProvider.statusFlow.value.jwtRefreshToken == refreshToken) {
                Logger2.log(Companion, LogLevel2.Debug, message = "refreshJwtToken")
                val token = try {
                    // Blocks the OkHttp thread until refreshJwtToken returns; its result becomes the
                    // retry token.
                    runBlocking { networkProvider.refreshJwtToken() }
                } catch (ex: Exception) {
                    Logger2.log(Companion, LogLevel2.Error, message = (""
                            + "refreshJwtToken: failed"
                            + '\n' + ex.message
                            + '\n' + Log.getStackTraceString(ex))
                    )
                    // Any refresh failure falls back to AccessToken.EMPTY, which then goes through
                    // the same isInvalid check as a returned token.
                    AccessToken.EMPTY
                }
                if (token.isInvalid) {
                    Logger2.log(Companion, LogLevel2.Debug, message = "refreshJwtToken: new token invalid")
                } else {
                    // The discarded 401 response is closed so its body is released before the
                    // retry.
                    response.close()
                    return chain.proceedWithHeader(
                        request = request,
                        value = valueFormatter(token.value)
                    )
                }
            }
        }
        return response
    }

    private fun Interceptor.Chain.proceedWithHeader(request: Request, value: String): Response {
        val requestBuilder = request.newBuilder().apply {
            // addHeader appends, so a same-named header already on the request stays alongside
            // this one.
            addHeader(headerName, value)
        }
        return proceed(requestBuilder.build())
    }

    private companion object : LogTagged {
        override val logTag: String = "MibevoJwtAuthInterceptor"
    }
}
