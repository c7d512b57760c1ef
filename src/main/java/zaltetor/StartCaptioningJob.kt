/*
 * Starts captioning with the current session and converts the reply into a CaptioningSubscription.
 */
package zaltetor

import android.util.Log
import app.logging.Logger2
import app.network.NetworkProvider
import app.utils.toAccessToken
import app.utils.LogLevel2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow

/**
 * The session is held as a StateFlow so that each start reads its latest value, such as the one
 * PelraTorApi keeps updated.
 */
class StartCaptioningJob(private val session: StateFlow<CaptioningSession>, private val api: CaptioningApi, private val authManager: NetworkProvider) {

  /**
   * Request failures never propagate: a non-success response or any exception other than
   * cancellation yields CaptioningSubscription.EMPTY.
   */
  suspend fun start(): CaptioningSubscription {
    Logger2.log(PelraTorApi, LogLevel2.Debug, "startPelraTor")

    try{
      // The current session is read at the moment of the request and passed as a tag for the host
      // rewrite.
      api.startCaptioning(session.value, authManager).let { response ->
        Logger2.log(PelraTorApi, LogLevel2.Debug, "startPelraTor: requestSuccessful = ${response.isSuccessful}")

        if (!response.isSuccessful) {
          Logger2.log(PelraTorApi, LogLevel2.Debug, "startPelraTor: failure = ${response.errorBody()?.string()}")
          return CaptioningSubscription.EMPTY
        }

        // A successful reply with no body or no data yields nulls here, which makes serverUri
        // empty, so the result fails isValid.
        val data = response.body()?.data
        val token = data?.subscriptionToken.toAccessToken()
        val serverUri = data?.natsServerUrl ?: ""
        return CaptioningSubscription(token, serverUri)
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown so that the generic catch below turns only real failures into
      // EMPTY.
      throw e
    } catch (e: Exception) {
      Logger2.log(PelraTorApi, LogLevel2.Error, "startPelraTor: failure\n${e.message}\n${Log.getStackTraceString(e)}")
      return CaptioningSubscription.EMPTY
    }
  }
}
