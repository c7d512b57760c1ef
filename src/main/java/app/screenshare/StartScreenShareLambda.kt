/*
 * Starts a screen share session. It logs and records an analytics event, cancels and awaits any
 * earlier share job, then launches doScreenShareSession in the manager's scope and stores that
 * job.
 */
package app.screenshare

import app.analytics.EventSource
import app.logging.Logger2
import app.mibevo.screenshare.ScreenShareHandler
import app.utils.LogLevel2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class StartScreenShareLambda(
  private val manager: ScreenShareManager,
  private val request: ScreenShareHandler
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope): Unit {
    Logger2.log(ScreenShareManager, LogLevel2.Debug, "start")
    manager.analytics.logEvent("Conf", "ContentShare", EventSource.ShareScreen.label())

    // Joining after cancel lets the old session finish before the new one starts.
    manager.screenShareJob?.let {
      it.cancel(null)
      it.join()
    }

    manager.screenShareJob =
      manager.coroutineScope.launch(EmptyCoroutineContext) {
        try {
          manager.doScreenShareSession(this, request)
        } finally {
          // Cancels this session's job once the session returns or throws, stopping any child
          // coroutines left running.
          coroutineContext.cancel()
        }
      }
    return Unit
  }
}
