/*
 * Feeds ChatMessage objects to SpecialMessageCodec.parseMessage as if Bob had sent them, and
 * checks the ConferenceEvent each yields. Special messages are first built with
 * encodeSpecialMessage, so each check is also a round trip through the codec. The tests run with a
 * plain Application, so the app's own application class is not started.
 */
package incall

import app.capture2.CaptureSource
import app.messaging.SpecialMessageCodec
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In-call chat messages as they travel through the SDK: plain text, and the special messages
 * (private chat handshake, snapshot notice) that the chat carries encoded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatMessagesTest {
    private val bob = MibevoParticipant(id = "bob-1", name = "Bob")

    /**
     * Wraps body in a ChatMessage from bob.id and parses it with bob as the sender; private marks
     * it as a private chat.
     */
    private fun received(body: String, type: ChatMessage.ChatMessageType, private: Boolean) =
        SpecialMessageCodec.parseMessage(ChatMessage(7, body, type, bob.id), bob, private)

    @Test
    fun plainTextArrivesAsChatFromItsSender() {
        val event = received("Hello all", ChatMessage.ChatMessageType.Public, false) as ConferenceEvent.Chat
        assertEquals("Hello all", event.body.value)
        assertEquals(bob.id, event.remoteParticipantId)
        assertEquals(false, event.isLocal)
    }

    @Test
    fun specialMessagesSurviveEncodingAndAreNotShownAsText() {
        // The request is encoded without a participant; parsing fills in the sender's id, as the
        // expected value below shows.
        val handshake = SpecialMessageCodec.encodeSpecialMessage(ConferenceEvent.PrivateChatAvailabilityRequest(available = true))!!
        assertEquals(
            ConferenceEvent.PrivateChatAvailabilityRequest(participantId = bob.id, available = true),
            received(handshake, ChatMessage.ChatMessageType.Private, true)
        )

        val snapshot = SpecialMessageCodec.encodeSpecialMessage(
            ConferenceEvent.SnapshotTaken(CaptureSource.Camera, targetParticipantId = "ann-2", initiatorPariticipantId = bob.id, timestamp = 1)
        )!!
        // The snapshot's source, target and initiator must survive the round trip; its timestamp
        // is not checked.
        val parsed = received(snapshot, ChatMessage.ChatMessageType.Private, true) as ConferenceEvent.SnapshotTaken
        assertEquals(CaptureSource.Camera, parsed.type)
        assertEquals("ann-2", parsed.targetParticipantId)
        assertEquals(bob.id, parsed.initiatorPariticipantId)

        // A special message whose payload is missing yields no event at all.
        assertEquals(ConferenceEvent.Empty, received("SpecialMessage::msgClass:X;msgType:Y;messageBody:snapshot", ChatMessage.ChatMessageType.Private, true))
    }
}
