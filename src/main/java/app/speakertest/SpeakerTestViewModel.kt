/*
 * Runs the speaker check from HardwareTestManager. The session state and audio level flows become
 * LiveData, and one Job tracks the speaker test that toggleSpeakerTest starts or cancels. next()
 * answers a pending speaker question with the user's verdict, and buttonEnabled combines the
 * playing flag with testState.
 */
package app.speakertest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.hardwaretest.HardwareTestManager
import app.hardwaretest.SessionState
import app.logging.Logger2
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import app.utils.LogLevel2
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.flows.launchNow

class SpeakerTestViewModel(
        private val hardwareTestManager: HardwareTestManager
) : BaseViewModel("SpeakerTestViewModel") {

  /**
   * Starts as an already completed Job, so isActive is false and the first toggleSpeakerTest call
   * launches a test instead of cancelling one.
   */
  var job: Job = Job().apply { complete() }

  val isAudioPlaying: LiveData<Boolean> = hardwareTestManager.sessionState
          .map {
            // isAudioPlaying mirrors the session state's allowMalfunction flag, not a separate
            // playback signal.
            it.allowMalfunction
          }
          .toLiveData(viewModelScope)

  init {
    Logger2.log(HardwareTestManager, LogLevel2.Debug, "trackAudioLevel")
  }

  val audioLevel: LiveData<Int> = hardwareTestManager.audioLevel.toLiveData(viewModelScope)

  val testState = MutableLiveData<TestStatus>(TestStatus.Pending)

  enum class SpeakerTestState(val icon: Int, val text: UiText) {
    Idle(R.drawable.ic_hwt_play, UiText.fromResource(R.string.HARDWARE_CHECK__start_speaker)),
    Running(R.drawable.ic_hwt_stop, UiText.fromResource(R.string.HARDWARE_CHECK__stop_speaker)),
  }

  val buttonState = MutableLiveData<SpeakerTestState>(SpeakerTestState.Idle)
  val buttonEnabled: LiveData<Boolean> = CombinedLiveData(isAudioPlaying, testState) {
    // The values are cast by position, matching the order in which isAudioPlaying and testState
    // are passed.
    val isPlaying = it[0] as Boolean
    val status = it[1] as TestStatus
    // Example: playing with Malfunction gives true, and playing with Pending gives false. When not
    // playing, only Working enables the button.
    isPlaying && status != TestStatus.Pending || !isPlaying && status == TestStatus.Working
  }

  fun next() {
    viewModelScope.launchNow {
      val sessionState = hardwareTestManager.sessionState.first().state
      // Only a pending speaker state has a channel to answer. Other session states are ignored, as
      // is a Pending testState.
      if (sessionState is SessionState.PendingSpeakerState) {
        when (testState.value) {
          TestStatus.Working -> {
            sessionState.speakerChannel.trySend(true)
          }
          TestStatus.Malfunction -> {
            sessionState.speakerChannel.trySend(false)
          }
          else -> {}
        }
      }
    }
  }

  // Stops a running speaker test, otherwise starts a new one
  fun toggleSpeakerTest() {
    if (job.isActive) {
      job.cancel()
    } else {
      job = viewModelScope.launchNow {
        buttonState.value = SpeakerTestState.Running
        hardwareTestManager.testSpeaker()
      }
      // The handler is attached after the launch, so it also runs when a later toggle cancels the
      // test.
      job.invokeOnCompletion(IdleOnErrorHandler(this))
    }
  }
}
