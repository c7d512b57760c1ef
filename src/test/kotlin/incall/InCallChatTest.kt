package incall

import app.binding.ChatBinding
import app.chat.MibevoChatManager
import app.network.DataRepository
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * Issue 11, the in-call chat: Anna, in a call with David, opens the chat from the in-call menu and
 * sends a message; the room carries it once and the chat shows it once. David's answer shows, and
 * once shown it no longer counts as unread. Issue 31: with ten messages in the list the field and
 * send stay on screen, and scrolled back, the newest message is a press away.
 */
@RunWith(RobolectricTestRunner::class)
class InCallChatTest : PortalTest() {
    @Test
    fun sentMessageGoesOnceAndAnAnswerShownIsRead() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        val room = AppHarness.sdkUser().enteredRoom
        val david = room.admit("david.kim")
        val notes = List(10) { "Note $it" }
        notes.forEach { room.sendFrom(david, it, ChatMessage.ChatMessageType.Public) }
        AppHarness.idle(millis = 500)
        inCall.viewModel.chatButton.onClick(inCall.viewModel.chatButton)
        AppHarness.idle(millis = 500)
        val chat = AppHarness.find(inCall.requireView(), ChatBinding::class.java)!!
        assertEquals("Type a message", chat.messageInput.hint.toString())
        chat.messageInput.setText("Hello all")
        AppHarness.assertShown(chat.messageInput, "Hello all")
        AppHarness.assertShown(chat.sendButton, "Send")
        chat.sendButton.performClick()
        AppHarness.idle(millis = 500)
        assertTrue("Hello all" in AppHarness.visibleTexts(chat.messageList))
        chat.messageList.scrollToPosition(notes.size)
        AppHarness.idle(millis = 500)
        AppHarness.assertShown(chat.scrollToEndButton, "Go to the newest message")
        chat.scrollToEndButton.performClick()
        AppHarness.idle(millis = 500)
        assertTrue("Hello all" in AppHarness.visibleTexts(chat.messageList) && !chat.scrollToEndButton.isShown)
        room.sendFrom(david, "Hi Anna", ChatMessage.ChatMessageType.Public)
        AppHarness.idle(millis = 500)

        assertEquals(notes + "Hello all" + "Hi Anna", room.messages.map { it.body })
        val publicChat = (GlobalContext.get().get<DataRepository>() as MibevoChatManager).chatsById.getValue("").state
        assertEquals(notes + "Hello all" + "Hi Anna", publicChat.messages.filterIsInstance<app.mibevo.ConferenceEvent.Chat>().map { it.body.value })
        assertEquals(0, publicChat.unreadMessagesCounter)
    }
}
