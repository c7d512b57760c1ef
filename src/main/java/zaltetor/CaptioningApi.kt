/*
 * Retrofit GET endpoints that start and stop captioning, each passing the session and network
 * provider as request tags; BaseUrlInterceptor reads the session tag to put the real host in place
 * of the placeholder.
 */
package zaltetor

import app.network.NetworkProvider
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Tag

interface CaptioningApi {
  @GET("stopPelraTor")
  suspend fun stopCaptioning(@Tag session: CaptioningSession,
                             @Tag authManager: NetworkProvider): Response<Unit>

  @GET("startPelraTor")
  suspend fun startCaptioning(@Tag session: CaptioningSession,
                              @Tag authManager: NetworkProvider): Response<CaptioningStartResponse>
}
