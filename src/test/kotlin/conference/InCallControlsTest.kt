package conference

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import app.binding.ActionBinding
import app.binding.InCallBinding
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout.DisplayState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppHarness
import start.PortalTest

/**
 * The in-call screen's own controls and status. Anna is in her room; David and Lena
 * join it from their clients, and its recorder runs (SDK stand-in controls).
 */
@RunWith(RobolectricTestRunner::class)
class InCallControlsTest : PortalTest() {

    @After
    fun stop() = stopKoin()

    private fun inCallWithOthers(): Pair<InCallFragment, Room> {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        return inCall to AppHarness.sdkUser().enteredRoom
    }

    /** The header marks the loudest of the others: the first heard, then whoever speaks. */
    @Test
    fun loudestSpeakerIsMarked() {
        val (inCall, room) = inCallWithOthers()
        room.admit("david.kim")
        val lena = room.admit("lena.ortiz")
        AppHarness.idle(millis = 500)
        val header = (AppHarness.bindingOf(inCall.requireView()) as InCallBinding).headerText
        assertEquals("Speaking: David Kim", header.text.toString())
        room.speak(lena)
        AppHarness.idle(millis = 500)
        assertEquals("Speaking: Lena Ortiz", header.text.toString())
    }

    /**
     * The jump bar folds to its pinned buttons 5 s after it shows and a tap on the video shows it
     * again; in a voice-only call with others it stays shown.
     */
    @Test
    fun controlsHideAfterTimeoutUnlessVoiceOnly() {
        val (inCall, room) = inCallWithOthers()
        room.admit("david.kim")
        val binding = AppHarness.bindingOf(inCall.requireView()) as InCallBinding
        AppHarness.idle(millis = 5_500)
        assertEquals(DisplayState.ShowPinned, binding.jumpBar.jumpBarState.value)

        val at = SystemClock.uptimeMillis()
        val root = binding.gestureTracking
        root.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1f, root.height - 1f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 1f, root.height - 1f, 0))
        AppHarness.idle(millis = 500)
        assertEquals(DisplayState.ShowOneLine, binding.jumpBar.jumpBarState.value)

        val model = inCall.viewModel
        model.voiceContentOnlyButton.onClick(model.voiceContentOnlyButton)
        AppHarness.idle(millis = 6_000)
        assertEquals(DisplayState.ShowOneLine, binding.jumpBar.jumpBarState.value)
    }

    /** The room's recorder starts: a message and the recording indicator; paused, the paused one. */
    @Test
    fun recordingShows() {
        val (inCall, room) = inCallWithOthers()
        val model = inCall.viewModel
        room.record(true, false)
        AppHarness.idle(millis = 500)
        assertEquals("This call is being recorded.", ShadowToast.getTextOfLatestToast())
        assertTrue(model.recordingIndicator.visibleState.value!! && !model.secondaryIndicator.visibleState.value!!)
        room.record(true, true)
        AppHarness.idle(millis = 500)
        assertTrue(model.secondaryIndicator.visibleState.value!!)
    }

    /**
     * The network-quality indicator follows the SDK's available bandwidth: a poor uplink opens its
     * label, a tap shows each direction's quality, and a good link folds the label again.
     */
    @Test
    fun poorNetworkShows() {
        val (inCall, room) = inCallWithOthers()
        val indicator = inCall.requireView().findViewById<TextView>(R.id.network_quality_indicator)!!
        room.availableResources(100, 100, 20, 90)
        AppHarness.idle(millis = 500)
        assertEquals("Network quality, sending poor, receiving good", indicator.text.toString())
        indicator.performClick()
        AppHarness.idle()
        val details = AppHarness.bindingOf(ShadowDialog.getLatestDialog().window!!.decorView) as ActionBinding
        assertEquals(listOf("Receiving: good", "Sending: poor"), listOf(details.titleText.text.toString(), details.subtitleText.text.toString()))
        room.availableResources(100, 100, 90, 90)
        AppHarness.idle(millis = 500)
        assertEquals("", indicator.text.toString())
    }
}
