/*
 * Tests TorbevikManager messages in a call, carried as special chat messages through
 * SpecialMessageCodec. In the first test an admitted participant sends an encoded ExamStarted
 * event privately, and the test waits for a TorbevikMessageDialog in the in-call fragment. The
 * second test pairs the device first: it builds the pairing message on the main dispatcher, takes
 * the pairing code out with a regex and registers it with the server. It then joins, admits a
 * participant and decodes the first room message as DeviceDetected from this endpoint and the
 * local user.
 */
package incall

import app.binding.PanelBinding3
import app.device.model.DeviceEvent
import app.messaging.SpecialMessageCodec
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.device.model.QrCodeInfo
import app.torbevik.TorbevikManager
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest
import torbevik.TorbevikMessageDialog

/**
 * Tyto device messages in a call: David, in Anna's call, starts an exam on the Tyto
 * device; its message (a special chat message to Anna) shows the exam dialog in her call. Anna's
 * Tyto device, paired in the call, is announced to the room.
 */
@RunWith(RobolectricTestRunner::class)
class TorbevikMessageTest : PortalTest() {
    @After
    fun stop() = stopKoin()

    @Test
    fun examStartedMessageShowsTheExamDialog() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        val room = AppHarness.sdkUser().enteredRoom
        val david = room.admit("david.kim")
        AppHarness.idle(millis = 500)
        // The event carries the ExamStarted type, a station id and the sender's id.
        val exam = ConferenceEvent.TorbevikSpecial(DeviceEvent.ExamStarted.getType(), "station-1", david.id, 1)
        assertTrue(room.sendFrom(david, SpecialMessageCodec.encodeSpecialMessage(exam)!!, ChatMessage.ChatMessageType.Private))

        // The dialog is added asynchronously, so runUntil polls for it before single() requires
        // exactly one.
        assertTrue(AppHarness.runUntil { inCall.childFragmentManager.fragments.any { it is TorbevikMessageDialog } })
        val dialog = inCall.childFragmentManager.fragments.filterIsInstance<TorbevikMessageDialog>().single()
        assertEquals("Exam started", AppHarness.find(dialog.requireView(), PanelBinding3::class.java)!!.titleText.text.toString())
    }

    @Test
    fun devicePairedIsAnnouncedToTheRoomOfTheCall() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.networkUp(activity)
        // Anna pairs her Tyto device as its settings do: the device presents the pairing code.
        val torbevik = GlobalContext.get().get<TorbevikManager>()
        // The call runs in GlobalScope on the main dispatcher, so the test polls isCompleted and
        // does not block the looper that has to run it.
        val pairing = GlobalScope.async(Dispatchers.Main) { torbevik.formatPairingMessage(QrCodeInfo(skipNetworkDetails = true)) }
        assertTrue(AppHarness.runUntil { pairing.isCompleted })
        // getCompleted throws unless the Deferred is done, which the wait above ensures. The regex
        // takes the first quoted pairingCode value, and pairDevice reports whether the server
        // accepted it.
        assertTrue(server.pairDevice(Regex("\"pairingCode\":\"([^\"]+)\"").find(pairing.getCompleted())!!.groupValues[1]))

        AppHarness.joinRoom(activity, "room-anna")
        val room = AppHarness.sdkUser().enteredRoom
        room.admit("david.kim")
        // Room messages arrive asynchronously, so the first is read only once one exists.
        assertTrue(AppHarness.runUntil { room.messages.isNotEmpty() })
        val sent = room.messages.first()
        assertEquals(ChatMessage.ChatMessageType.Public, sent.type)
        // The announcement is sent as Public and must decode, with false as the third argument, to
        // a TorbevikSpecial.
        val told = SpecialMessageCodec.parseMessage(sent, MibevoParticipant.EMPTY, false) as ConferenceEvent.TorbevikSpecial
        assertEquals(DeviceEvent.DeviceDetected.getType(), told.callback)
        assertEquals(torbevik.sdkEndpointId, told.stationId)
        assertEquals(room.participants.single { it.isLocal }.userId, told.participantId)
    }
}
