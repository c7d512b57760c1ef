/*
 * Holds the microphone check screen state: it turns the hardware test manager's session, audio
 * level and mic test state flows into LiveData, keeps the test result and button state, and
 * derives toggleEnabled from both. Taps on record and next launch coroutine objects in
 * viewModelScope, with resetJob keeping mic test launches from overlapping.
 */
package app.speakertest

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.collectInScopeLatestNow
import app.flows.launchNow
import app.flows.toLiveData
import app.hardwaretest.HardwareTestManager
import app.hardwaretest.TestState
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import com.mibevo.neomobile.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map

class MicTestViewModel(val hardwareTestManager: HardwareTestManager) :
    BaseViewModel("MicTstViewModel") {

    /** Job of the running mic test; starts out completed so that the first toggle can launch one. */
    var resetJob: Job = Job().apply { complete() }

    /** Whether the session allows reporting a malfunction. */
    val micEnabled: LiveData<Boolean> = hardwareTestManager.sessionState.map { it.allowMalfunction }
        .toLiveData(viewModelScope)
    /** Audio level tracked by the hardware test manager. */
    val audioLevel = hardwareTestManager.trackAudioLevel().toLiveData(viewModelScope)
    /**
     * Starts at Pending; toggleEnabled and the next step both read it.
     */
    val testStatus = MutableLiveData(TestStatus.Pending)
    /**
     * Follows the mic test state through trackMicTestState; starts as the record button.
     */
    val buttonState = MutableLiveData<RecordingButtonState>(RecordingButtonState.StartRecordingState)

    /**
     * True once the test has a result while a malfunction can be reported,
     * otherwise only when the test is working.
     */
    val toggleEnabled: LiveData<Boolean> =
        CombinedLiveData(micEnabled, testStatus) {
            val micEnabled = it[0] as Boolean
            // Example: micEnabled true with Malfunction gives true; micEnabled false with
            // Malfunction gives false; Pending gives false either way.
            val testStatus = it[1] as TestStatus?
            micEnabled && testStatus != TestStatus.Pending ||
                !micEnabled && testStatus == TestStatus.Working
        }

    /**
     * Starts collecting at construction so buttonState follows the mic test for the view model's
     * lifetime.
     */
    init {
        trackMicTestState()
    }

    fun toggleMicRecording() {
        viewModelScope.launchNow(block = ToggleMicRecordingCoroutine(this))
    }

    fun next() {
        viewModelScope.launchNow(block = MicTestNextCoroutine(this))
    }

    private fun trackMicTestState() {
        // Maps each mic test state to a button: playback shows the playing button, a finished test
        // returns to the record button, and recording shows the stop button.
        hardwareTestManager.trackMicTestState().collectInScopeLatestNow(viewModelScope) { state ->
            buttonState.value = when (state) {
                TestState.PlayingState -> RecordingButtonState.PlayingState
                TestState.FinishedState -> RecordingButtonState.StartRecordingState
                is TestState.RecordingState -> RecordingButtonState.StopRecordingState
            }
        }
    }

    /**
     * Each button state fixes its icon, label and tint; the record and stop buttons use the blue
     * tint, playback uses the primary text color.
     */
    sealed class RecordingButtonState(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) {
        @ColorInt
        abstract fun getTintColor(context: Context): Int

        object StartRecordingState : RecordingButtonState(
            R.drawable.ic_hwt_record,
            R.string.HARDWARE_CHECK__start_recording
        ) {
            override fun getTintColor(context: Context): Int = context.getColor(R.color.colorBlue)
        }

        object StopRecordingState : RecordingButtonState(
            R.drawable.ic_hwt_stop,
            R.string.HARDWARE_CHECK__stop_recording
        ) {
            override fun getTintColor(context: Context): Int = context.getColor(R.color.colorBlue)
        }

        object PlayingState : RecordingButtonState(
            R.drawable.ic_hwt_mic_play,
            R.string.HARDWARE_CHECK__mic_playing
        ) {
            override fun getTintColor(context: Context): Int =
                context.getColor(R.color.colorTextPrimary)
        }
    }
}
