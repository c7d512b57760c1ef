package incall

import app.binding.PanelBinding3
import app.device.model.DeviceEvent
import app.messaging.SpecialMessageCodec
import app.mibevo.ConferenceEvent
import app.scope.MibevoCentral
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import torbevik.TorbevikMessageDialog

/**
 * Issue 11, Tyto device messages in a call: David, in Anna's call, starts an exam on the Tyto
 * device; its message (a special chat message to Anna) shows the exam dialog in her call.
 */
@RunWith(RobolectricTestRunner::class)
class TorbevikMessageTest {
    @Test
    fun examStartedMessageShowsTheExamDialog() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1"), "room-anna")
        val endpoint = GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint
        @Suppress("UNCHECKED_CAST")
        val room = (Endpoint::class.java.getDeclaredField("users").apply { isAccessible = true }.get(endpoint) as List<User>).single().enteredRoom
        val david = room.admit("david.kim")
        AppHarness.idle(millis = 500)
        val exam = ConferenceEvent.TorbevikSpecial(DeviceEvent.ExamStarted.getType(), "station-1", david.id, 1)
        assertTrue(room.sendFrom(david, SpecialMessageCodec.encodeSpecialMessage(exam)!!, ChatMessage.ChatMessageType.Private))

        assertTrue(AppHarness.runUntil { inCall.childFragmentManager.fragments.any { it is TorbevikMessageDialog } })
        val dialog = inCall.childFragmentManager.fragments.filterIsInstance<TorbevikMessageDialog>().single()
        assertEquals("Exam started", AppHarness.find(dialog.requireView(), PanelBinding3::class.java)!!.titleText.text.toString())
    }
}
