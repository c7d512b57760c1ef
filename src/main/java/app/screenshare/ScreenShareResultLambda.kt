/*
 * Delivers an activity result to a pending permission request by reading the fragment's current
 * session state and, if that state is RequestingPermissions, resuming its continuation with the
 * result intent on success or with null on any other outcome.
 */
package app.screenshare

import android.app.Activity
import androidx.activity.result.ActivityResult
import app.mibevo.SessionState
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ScreenShareResultLambda(
  private val fragment: ScreenShareSessionFragment,
  private val activityResult: ActivityResult
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope): Unit {
    val state = fragment.viewModel.state.first()
    // In any other state no request is waiting, so the result is dropped.
    if (state is SessionState.RequestingPermissions) {
      val data = activityResult.data
      if (activityResult.resultCode == Activity.RESULT_OK && data != null) {
        state.continuation.resume(data)
      } else {
        state.continuation.resume(null)
      }
    }
    return Unit
  }
}
