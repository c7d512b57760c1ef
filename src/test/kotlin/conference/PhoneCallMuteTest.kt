package conference

import android.telephony.TelephonyManager
import app.scope.MibevoCentral
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppHarness
import start.PortalTest

/**
 * A phone call mutes the meeting. In Anna's call with her microphone on, the phone rings:
 * the microphone pauses, and it comes back 3 s after the phone call ends.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneCallMuteTest : PortalTest() {

    @Test
    fun phoneCallPausesTheMicrophoneUntilItEnds() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val model = AppHarness.joinRoom(activity, "room-anna").viewModel
        val microphone = GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint.microphone
        model.microphoneButton.onClick(model.microphoneButton)
        assertTrue("unmuted", AppHarness.runUntil { !microphone.isPaused })

        val phone = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertTrue("muted while the phone rings", AppHarness.runUntil { microphone.isPaused })
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        AppHarness.idle(millis = 2_000)
        assertTrue("still muted just after the phone call", microphone.isPaused)
        assertTrue(AppHarness.runUntil { !microphone.isPaused })
    }
}
