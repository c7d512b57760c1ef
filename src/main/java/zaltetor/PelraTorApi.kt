/*
 * Builds the Retrofit captioning client and stops captioning. While api is initialized, a
 * coroutine starts collecting portal services and replaces session on each emission. Requests pass
 * session.value as a tag, so BaseUrlInterceptor can rewrite the placeholder host to that service's
 * URL. If stopping fails, the error is only logged, but cancellation still propagates.
 */
package zaltetor

import android.util.Log
import app.auth.JwtAuthInterceptor
import app.extensions.SerializerHolder
import app.logging.Logger2
import app.network.NetworkProvider
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.rooms.MibevoPortalParametersManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.coroutines.EmptyCoroutineContext

class PelraTorApi(val authManager: NetworkProvider, portalParametersManager: MibevoPortalParametersManager) {
  companion object: LogTagged {
    override val logTag = "PelraTorApi"
  }

  /**
   * This scope hosts the portal-services collector launched during api initialization.
   */
  val scope = CoroutineScope(Dispatchers.Main.immediate)
  /**
   * It starts from the placeholder session, whose baseUrl is the placeholder host with the scheme
   * switched to https, until the first portal emission.
   */
  val session = MutableStateFlow(CaptioningSession())
  val api = run {
    // Keep the session pointed at the portal's current captioning service.
    scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
      // Each emission builds a new session from thirdState.url. The UNDISPATCHED start runs this
      // collection on the caller's thread until it first suspends.
      portalParametersManager.trackPortalServices()
        .collect { session.value = CaptioningSession(it.thirdState.url) }
    }

    val clientBuilder = SerializerHolder.createBuilder()
    clientBuilder.addInterceptor(BaseUrlInterceptor())
    // OkHttp runs application interceptors in the order they were added, so the host rewrite
    // happens before this one, and the lambda formats the header value as Bearer followed by the
    // token.
    clientBuilder.addInterceptor(JwtAuthInterceptor("Authorization") { token: String -> "Bearer $token" })

    // The base URL is only the placeholder, because the real host is applied per request from the
    // session tag.
    Retrofit.Builder()
      .baseUrl(CaptioningSession.URL_HOST_FAKE)
      .addConverterFactory(GsonConverterFactory.create())
      .client(clientBuilder.build())
      .build()
      .create(CaptioningApi::class.java)
  }

  suspend fun stopPelraTor() {
    withContext(Dispatchers.IO) {
      Logger2.log(PelraTorApi, LogLevel2.Debug, "stopPelraTor")

      try {
        // session.value is read at call time, so the latest portal URL is used, and the error body
        // is read only to log it.
        api.stopCaptioning(session.value, authManager).let { response ->
          Logger2.log(PelraTorApi, LogLevel2.Debug,
            "stopPelraTor: " +
            "requestSuccessful = ${response.isSuccessful}, " +
            "errorBody = ${response.errorBody()?.string()}"
          )
        }
      } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot swallow it.
        throw e
      } catch (e: Exception) {
        // Any other exception is logged with its stack trace, and the function then returns
        // normally.
        Logger2.log(PelraTorApi, LogLevel2.Error, "stopPelraTor: failure\n${e.message}\n${Log.getStackTraceString(e)}")
      }
    }
  }
}
