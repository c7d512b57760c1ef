/*
 * Runs the speaker check: the bundled ringtone plays on loop in a child coroutine for five
 * seconds. Then the finally block cancels every child of the scope, which ends the playback
 * coroutine whether the delay ran out or the caller was cancelled.
 */
package app.hardwaretest

import events.HardwareTestEvent
import app.utils.LogLevel2
import app.logging.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SpeakerTestCoroutine(
    private val manager: HardwareTestManager
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        HardwareTestManager.log(LogLevel2.Debug, "runSpeakerTest: playing")
        manager.analytics.trackTestAction(HardwareTestEvent.StartSpeakerTest)
        try {
            // UNDISPATCHED runs the body at once, up to its first suspension, so playback is set
            // up before the delay starts.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                manager.playMedia(looping = true) {
                    val afd = manager.context.assets.openFd("ringtone_default.mp3")
                    setDataSource(afd)
                    afd.close()
                }
            }
            delay(5000L)
        } finally {
            HardwareTestManager.log(LogLevel2.Debug, "runSpeakerTest: finished")
            scope.coroutineContext[Job]?.cancelChildren()
        }
    }
}
