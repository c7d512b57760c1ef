package settings

import android.app.Activity
import android.content.Intent
import android.media.audiofx.Visualizer
import android.net.Uri
import android.view.View
import android.widget.RadioGroup
import app.binding.EulaBinding
import app.binding.HardwareCheckBinding2
import app.binding.HardwareCheckBinding3
import app.binding.HardwareCheckBinding4
import app.binding.HardwareCheckBinding5
import app.binding.ScrollFormBinding
import app.speakertest.MicTestViewModel
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVisualizer
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * Hardware test: an Epic launch link with hwt=1 (invocation epic-hwt-1, whose visit
 * the portal does not know, so the guest screen takes over) runs the speaker, microphone and camera
 * steps on the guest screen; the guest's answers (the microphone works, the speaker and the camera
 * do not) reach the portal's Epic service as the failed-device bits (speaker 4, camera 8).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HardwareTestTest.DeviceVisualizer::class])
class HardwareTestTest : PortalTest() {
    /** Robolectric's Visualizer lacks the device's capture limits (native calls): a device's, as a stand-in. */
    @Implements(Visualizer::class)
    class DeviceVisualizer : ShadowVisualizer() {
        companion object {
            @JvmStatic @Implementation fun getCaptureSizeRange() = intArrayOf(128, 1024)
            @JvmStatic @Implementation fun getMaxCaptureRate() = 20_000
        }
    }

    @Test
    fun stepsRunAndTheResultReachesTheEpicService() {
        val server = PortalServer.start()
        // The device plays each sound it is given, one second long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
        AppHarness.grantDevicePermissions()
        val activity = AppHarness.start(Intent(Intent.ACTION_VIEW, Uri.parse("mibevo://open?portal=${server.url()}&token=epic-hwt-1"))).get()
        AppHarness.networkUp(activity)
        AppHarness.idle(millis = 1_500)
        press((AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton, "Accept")
        fun terms() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.terms_continue) != null }
        assertTrue(AppHarness.runUntil { terms() != null })
        (AppHarness.bindingOf(terms()!!.window!!.decorView) as ScrollFormBinding).apply {
            press(firstCheckBox, "I agree", firstLabel)
            press(secondCheckBox, "I agree", secondLabel)
        }
        press(terms()!!.findViewById(R.id.terms_continue)!!, "Continue")

        val speaker = step(activity, HardwareCheckBinding2::class.java)
        press(speaker.subtitleText, "Play sound")
        assertTrue(AppHarness.runUntil { speaker.subtitleText.text.toString() == "Stop sound" })
        AppHarness.idle(millis = 5_000)
        assertTrue(AppHarness.runUntil { speaker.subtitleText.text.toString() == "Play sound" })
        answer(speaker.radioGroup, R.id.answer_no)
        press(speaker.button, "Continue")

        val mic = step(activity, HardwareCheckBinding5::class.java)
        press(mic.thirdLabelView, "Start recording")
        assertTrue(mic.viewModel!!.buttonState.value is MicTestViewModel.RecordingButtonState.StopRecordingState)
        // The input level redraws every frame while it records (up to 5 s, as long as an idle main
        // loop runs): the binding shows the new word at once.
        mic.executePendingBindings()
        press(mic.thirdLabelView, "Stop recording")
        // The recording plays back, then the test can start again.
        assertTrue(AppHarness.runUntil { mic.thirdLabelView.text.toString() == "Start recording" })
        answer(mic.radioGroup, R.id.answer_yes)
        press(mic.continueButton, "Continue")

        val camera = step(activity, HardwareCheckBinding3::class.java)
        // The local camera's picture shows in the preview.
        assertTrue(AppHarness.runUntil { camera.previewFrame.childCount == 1 })
        // The camera icon cycles the cameras (the stand-in device has one: the picture stays).
        press((camera as HardwareCheckBinding4).cameraIndicator, "Camera")
        assertTrue(ShadowLog.getLogsForTag("CameraTestViewModel").any { it.msg == "toggleCamera" })
        answer(camera.radioGroup, R.id.answer_no)
        press(camera.continueButton, "Continue")

        assertTrue(AppHarness.runUntil { server.hardwareTestStatus("epic-hwt-1") != null })
        assertEquals(4 or 8, server.hardwareTestStatus("epic-hwt-1"))
    }

    /** The binding of the hardware test step that the guest screen shows once it shows. */
    private fun <T> step(activity: Activity, type: Class<T>): T {
        assertTrue(type.simpleName, AppHarness.runUntil { AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), type) != null })
        return AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), type)!!
    }

    private fun answer(group: RadioGroup, id: Int) {
        press(group.findViewById(id)!!, if (id == R.id.answer_yes) "Yes" else "No")
        AppHarness.idle()
    }

    private fun press(control: View, word: String, label: View = control) {
        AppHarness.assertShown(control, word, label)
        control.performClick()
    }
}
