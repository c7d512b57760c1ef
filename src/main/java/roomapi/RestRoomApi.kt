/*
 * Builds the Retrofit room service and keeps the current ApiSession, which the request coroutine
 * classes read before each call. A coroutine on the main dispatcher replaces the session whenever
 * the network provider reports a logged-in status, so requests made before the first login see a
 * default ApiSession. Requests go to a placeholder base URL that BaseUrlInterceptor rewrites to
 * the session's baseUrl when the request carries an ApiSession tag. A JWT interceptor is
 * configured with the Authorization header name and a Bearer prefix.
 */
package roomapi

import android.util.Log
import app.network.NetworkProvider
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.LoginState
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.logging.Logger2
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import app.extensions.SerializerHolder
import app.auth.JwtAuthInterceptor

class RestRoomApi(
    val authManager: NetworkProvider
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "RestRoomApi"
    }

    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    internal val sessionState = MutableStateFlow(ApiSession())

    internal val roomService: ModerationApi

    init {
        // distinctUntilChanged drops repeated equal logged-in statuses, so the session is rebuilt
        // only when the status value changes.
        authManager.statusFlow.filter { it.state == LoginState.LoggedIn }.distinctUntilChanged().let {
            scope.launch {
                it.collect { status ->
                    sessionState.value = ApiSession(status.portal)
                }
            }
        }

        // Application interceptors run in the order they are added, so the base URL rewrite
        // happens before the authorization step.
        val okHttpClient = SerializerHolder.createBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(JwtAuthInterceptor("Authorization") { token -> "Bearer $token" })
            .build()

        // This placeholder must match the string that BaseUrlInterceptor replaces; otherwise
        // requests would target the literal placeholder host.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("http://base_url")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        roomService = retrofit.create(ModerationApi::class.java)
    }

    /**
     * Функция предназначена для обращения к серверу комнат с проверкой редиректа с дефолтной комнаты
     */
    suspend fun redirectToMainRoom() {
        try {
            // Returns without making a request when no portal is available. The outcomes of this
            // method are only logged, never returned to the caller.
            if (!sessionState.value.isPortalAvailable) {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "redirectToMainRoom: session is not valid")
                return
            }

            val response = roomService.comeBackToMainRoom(sessionState.value, authManager)
            Logger2.log(RestRoomApi, LogLevel2.Debug, "redirectToMainRoom: response code = ${response.raw().code}")

            if (!response.isSuccessful) {
                Logger2.log(RestRoomApi, LogLevel2.Debug, "redirectToMainRoom: response error = ${response.errorBody()?.string()}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RestRoomApi, LogLevel2.Debug,
                buildString {
                    append("redirectToMainRoom: failure").appendLine()
                    append(e.message).appendLine()
                    append(Log.getStackTraceString(e))
                }
            )
        }
    }
}
