/*
 * Fragment that turns permission requests in ScreenShareManager's state flow into activity
 * launches and hands the results back. While it is resumed, a main-dispatcher coroutine collects
 * RequestingPermissions states and launches each state's intent once. The launcher's callback runs
 * ScreenShareResultLambda in GlobalScope to resume the waiting continuation. The collector job is
 * cancelled in onPause and onDestroyView, so intents are launched only while the fragment is
 * resumed.
 */
package app.screenshare

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.mibevo.SessionState
import app.ui.base.BaseFragment
import app.utils.LogTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class ScreenShareSessionFragment : BaseFragment(LogTag) {

  private var job: Job? = null

  val viewModel: ScreenShareManager = get()

  /**
   * Registered during construction because the Activity Result API requires registration before
   * the fragment reaches STARTED.
   */
  private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
  ) { result ->
    GlobalScope.launch { ScreenShareResultLambda(this@ScreenShareSessionFragment, result).invoke(this) }
  }

  companion object : LogTagged {
    private const val LogTag = "ScreenShareSessionFragment"

    override val logTag: String
      get() = LogTag
  }

  override fun onDestroyView() {
    super.onDestroyView()
    job?.cancel()
  }

  override fun onPause() {
    job?.cancel()
    job = null
    super.onPause()
  }

  override fun onResume() {
    super.onResume()

    val sessionState = viewModel.state.filterIsInstance<SessionState.RequestingPermissions>()
    // Main.immediate skips a redispatch when already on the UI thread, where the launcher must be
    // called.
    job = GlobalScope.launch(Dispatchers.Main.immediate) {
      sessionState.collect {
        // Launch the permission request only once per state
        if (it.handled.compareAndSet(false, true)) {
          resultLauncher.launch(it.intent, null)
        }
      }
    }
  }
}
