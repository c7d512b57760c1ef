/*
 * Runs the microphone check: it records from the mic into a cache file while publishing the input
 * level, then plays the recording back once. The published RecordingState carries a conflated
 * channel, and a send on it ends recording before the five-second limit. Whatever path is taken,
 * the finally block publishes FinishedState, cancels every child of the scope and releases the
 * recorder.
 */
package app.hardwaretest

import android.media.MediaRecorder
import android.os.Build
import events.HardwareTestEvent
import app.hardwaretest.TestState.FinishedState
import app.hardwaretest.TestState.PlayingState
import app.hardwaretest.TestState.RecordingState
import app.utils.LogLevel2
import app.logging.log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class MicTestCoroutine(
    private val manager: HardwareTestManager
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        HardwareTestManager.log(LogLevel2.Debug, "runMicTest: recording")
        manager.analytics.trackTestAction(HardwareTestEvent.StartMicTest)
        // From Android 12 (S) on, the recorder is built with the context.
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(manager.context) else MediaRecorder()
        try {
            // CONFLATED keeps only the latest signal, so a send never suspends and repeated stop
            // requests collapse into one.
            val recordingChannel = Channel<Unit>(Channel.CONFLATED)
            manager.progressState.value = RecordingState(recordingChannel)
            val file = File(manager.context.cacheDir, "test_recording.3gpp")
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            recorder.setOutputFile(file)
            recorder.prepare()
            recorder.start()
            // Publishes the input level until the job is cancelled
            val job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                while (true) {
                    // maxAmplitude is the peak since the previous call, scaled with integer math:
                    // 1600 gives 1600 * 100 / 3200 = 50.
                    val amplitude = recorder.maxAmplitude * 100 / 3200
                    manager.audioLevel.tryEmit(amplitude)
                    delay(50L)
                }
            }
            try {
                // After 5000 ms withTimeout throws TimeoutCancellationException, which the catch
                // below absorbs, so timing out and a manual stop both go on to playback.
                withTimeout(5000L) {
                    recordingChannel.receive()
                }
            } catch (e: Exception) {
                HardwareTestManager.log(LogLevel2.Debug, "runMicTest: recording stopped manually")
            }
            job.cancel()
            recorder.reset()
            manager.progressState.value = PlayingState
            HardwareTestManager.log(LogLevel2.Debug, "runMicTest: playing")
            manager.playMedia(looping = false) {
                setDataSource(file.path)
            }
        } finally {
            HardwareTestManager.log(LogLevel2.Debug, "runMicTest: finished")
            manager.progressState.value = FinishedState
            // This also stops the level loop if an exception skipped job.cancel().
            scope.coroutineContext[Job]?.cancelChildren()
            recorder.release()
        }
    }
}
