package incall

import android.graphics.Rect
import app.binding.ChatBinding
import app.chat.MibevoChatManager
import app.network.DataRepository
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppHarness
import start.PortalTest

/**
 * The in-call chat: Anna, in a call with David, opens the chat from the in-call menu and
 * sends a message; the room carries it once and the chat shows it once. David's answer shows, and
 * once shown it no longer counts as unread. With ten messages in the list the field and
 * send stay on screen, and scrolled back, the newest message is a press away. A message over
 * 1,024 characters is refused; the error line shows and the messages, the field and send stay on the window.
 * With that message typed and laid out, the field stays small enough that send is on the window
 * (native graphics, so the text wraps as on a device).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        assertTrue("header", chat.headerLayout.isShown)
        chat.messageInput.setText("Hello all")
        AppHarness.assertShown(chat.messageInput, "Hello all")
        AppHarness.assertShown(chat.sendButton, "Send")
        chat.sendButton.performClick()
        AppHarness.idle(millis = 500)
        assertTrue("Hello all" in AppHarness.visibleTexts(chat.messageList))
        // Send is off while the field is blank; a message over 1,024 characters is refused.
        assertFalse("Send on a blank field", chat.sendButton.isEnabled)
        chat.messageInput.setText("x".repeat(1025))
        AppHarness.idle(millis = 500)
        AppHarness.assertShown(chat.sendButton, "Send")
        chat.sendButton.performClick()
        AppHarness.idle(millis = 500)
        val earlier = notes + "Hello all"
        val shown = (0 until chat.messageList.childCount).map(chat.messageList::getChildAt).filter { it.getGlobalVisibleRect(Rect()) }
            .sortedBy { it.top }.flatMap { AppHarness.visibleTexts(it) }.filter { it in earlier }
        assertTrue("$shown", chat.errorIndicator.isShown && shown.size > 1 && shown == earlier.takeLast(shown.size))
        AppHarness.assertShown(chat.messageInput, "x".repeat(1025))
        AppHarness.assertShown(chat.sendButton, "Send")
        chat.messageInput.setText("Then budget")
        AppHarness.assertShown(chat.messageInput, "Then budget")
        AppHarness.assertShown(chat.sendButton, "Send")
        chat.sendButton.performClick()
        AppHarness.idle(millis = 500)
        assertTrue("Then budget" in AppHarness.visibleTexts(chat.messageList) && !chat.errorIndicator.isShown)
        chat.messageList.scrollToPosition(notes.size)
        AppHarness.idle(millis = 500)
        AppHarness.assertShown(chat.scrollToEndButton, "Go to the newest message")
        chat.scrollToEndButton.performClick()
        AppHarness.idle(millis = 500)
        assertTrue("Hello all" in AppHarness.visibleTexts(chat.messageList) && !chat.scrollToEndButton.isShown)
        room.sendFrom(david, "Hi Anna", ChatMessage.ChatMessageType.Public)
        AppHarness.idle(millis = 500)

        assertEquals(notes + "Hello all" + "Then budget" + "Hi Anna", room.messages.map { it.body })
        val publicChat = (GlobalContext.get().get<DataRepository>() as MibevoChatManager).chatsById.getValue("").state
        assertEquals(notes + "Hello all" + "Then budget" + "Hi Anna", publicChat.messages.filterIsInstance<app.mibevo.ConferenceEvent.Chat>().map { it.body.value })
        assertEquals(0, publicChat.unreadMessagesCounter)
    }
}
