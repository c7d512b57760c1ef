/*
 * Runs real OkHttp calls against an in-process HTTP server to check how the JWT interceptor
 * handles 401 responses. The server answers 200 only to the header Bearer fresh and records every
 * Authorization header in order, so the list shows each attempt. Provider implements
 * NetworkProvider over a state flow holding the session and counts each refreshJwtToken call. Each
 * request carries its provider as a tag, so every call brings its own session.
 */
package base

import android.app.Application
import app.auth.JwtAuthInterceptor
import app.mibevo.AuthInfo
import app.mibevo.CloudStatus
import app.mibevo.LogoutReason
import app.mibevo.MibevoPortal
import app.mibevo.MibevoSession
import app.network.NetworkProvider
import app.room.join.LoginMethod
import app.utils.AccessToken
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Portal REST calls carry the session's JWT; a 401 fetches a new token once and repeats the call
 * with it, unless the session's refresh token changed while the first call ran.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class JwtAuthInterceptorTest {
    private val seen = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Port 0 lets the system pick a free port, read back from server.address for each request.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/rooms") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
            seen.add(auth)
            val code = if (auth == "Bearer fresh") 200 else 401
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        start()
    }

    private class Provider(session: MibevoSession, val onFetch: (Provider) -> AccessToken) : NetworkProvider {
        var fetches = 0
        /**
         * The token is read from the current session on every access, so replacing
         * statusFlow.value changes what later reads return.
         */
        override val token: String get() = statusFlow.value.jwtToken.value
        override val statusFlow = MutableStateFlow(session)
        override suspend fun refreshJwtToken(): AccessToken { fetches++; return onFetch(this) }
        override suspend fun connect(method: LoginMethod, autoLogin: Boolean) = Unit
        override suspend fun getAuthInfo(portal: MibevoPortal): AuthInfo = AuthInfo.Empty
        override suspend fun logout(invalidateJwtToken: Boolean) = Unit
        override suspend fun updatePassword(oldPassword: String, newPassword: String): CloudStatus = throw UnsupportedOperationException()
        override fun getLogoutReason(): LogoutReason = statusFlow.value.logoutReason
    }

    private fun call(provider: NetworkProvider): Int {
        val client = OkHttpClient.Builder()
            .addInterceptor(JwtAuthInterceptor("Authorization") { token -> "Bearer $token" })
            .build()
        val request = Request.Builder()
            .url("http://localhost:${server.address.port}/rooms")
            .tag(NetworkProvider::class.java, provider)
            .build()
        // use closes the response after its code is read.
        return client.newCall(request).execute().use { it.code }
    }

    private val session = MibevoSession(jwtToken = AccessToken("stale"), jwtRefreshToken = AccessToken("r1"))

    @After
    fun stop() = server.stop(0)

    @Test
    fun unauthorizedCallIsRepeatedOnceWithTheFetchedToken() {
        val provider = Provider(session) { AccessToken("fresh") }

        // The first attempt sends Bearer stale and gets 401, one fetch returns fresh, and the
        // repeat gets 200: two headers and one fetch.
        assertEquals(200, call(provider))
        assertEquals(1, provider.fetches)
        assertEquals(listOf("Bearer stale", "Bearer fresh"), seen.toList())
    }

    @Test
    fun noRefreshWhenTheRefreshTokenChangedOrTheTokenIsMissing() {
        // The session moved on during the call: the 401 stands and no token is fetched.
        val moved = Provider(session) { AccessToken("fresh") }
        server.removeContext("/rooms")
        server.createContext("/rooms") { exchange ->
            seen.add(exchange.requestHeaders.getFirst("Authorization").orEmpty())
            // The refresh token changes inside the handler, while the call is still in flight,
            // which is the case where the 401 must stand.
            moved.statusFlow.value = moved.statusFlow.value.copy(jwtRefreshToken = AccessToken("r2"))
            exchange.sendResponseHeaders(401, -1)
            exchange.close()
        }
        assertEquals(401, call(moved))
        assertEquals(0, moved.fetches)

        // Without a JWT the request goes out as it is.
        val signedOut = Provider(MibevoSession.EMPTY) { AccessToken("fresh") }
        assertEquals(401, call(signedOut))
        assertEquals(0, signedOut.fetches)
        // seen spans both calls: the moved call adds Bearer stale and the signed-out call an empty
        // entry, because orEmpty records a missing header as empty.
        assertEquals(listOf("Bearer stale", ""), seen.toList())
    }
}
