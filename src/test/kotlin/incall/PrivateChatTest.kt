/*
 * Drives the in-call chat UI through AppHarness against the portal server that PortalTest
 * provides. One test opens the public chat from the view model's chat button and closes it through
 * its ChatBinding. The other admits a second participant into the SDK room, who sends a private
 * message. It follows the notification into the private chat, checks the unread counter before and
 * after, and sends a reply that the room must record as private. Koin is stopped after each test
 * so the next sign-in builds a fresh container.
 */
package incall

import app.binding.ChatBinding
import app.binding.ContactItemBinding4
import app.chat3.PrivateChatNotificationsFragment
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.neomobile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * Private chats: David sends Anna a private message in her call; its notification shows,
 * a tap on it opens their private chat, and her reply goes to him privately. The chat button opens
 * the public chat, which its close button closes.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest : PortalTest() {
    @After
    fun stop() = stopKoin()

    @Test
    fun chatButtonOpensThePublicChatAndCloseClosesIt() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        // onClick takes the button model as its argument, so let passes the button to its own
        // handler.
        inCall.viewModel.chatButton.let { it.onClick(it) }
        // Idling for 500 ms lets queued main-looper work, such as the fragment transaction, run
        // before the container is looked up.
        AppHarness.idle(millis = 500)
        // The chat is placed in chat_container of the in-call fragment's child manager; after
        // closing, that slot must be empty again.
        val chat = inCall.childFragmentManager.findFragmentById(R.id.chat_container)!!
        val binding = AppHarness.bindingOf(chat.requireView()) as ChatBinding
        assertEquals("Chat", binding.titleView.text.toString())
        assertEquals("Close", binding.closeButton.contentDescription.toString())
        binding.closeButton.performClick()
        AppHarness.idle(millis = 500)
        assertNull(inCall.childFragmentManager.findFragmentById(R.id.chat_container))
    }

    @Test
    fun privateMessageNotifiesAndTheReplyGoesBackPrivately() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val inCall = AppHarness.joinRoom(activity, "room-anna")
        val room = AppHarness.sdkUser().enteredRoom
        // admit returns the new participant, who is the sender of the message below.
        val david = room.admit("david.kim")
        AppHarness.idle(millis = 500)
        // sendFrom reports as a Boolean whether the room took the message, which is sent as
        // Private.
        assertTrue(room.sendFrom(david, "Are you there?", ChatMessage.ChatMessageType.Private))

        // single() requires exactly one notifications fragment in the call.
        val notifications = inCall.childFragmentManager.fragments.filterIsInstance<PrivateChatNotificationsFragment>().single()
        // The message arrives asynchronously, so runUntil polls until the notification row's
        // binding can be found.
        assertTrue(AppHarness.runUntil { AppHarness.find(notifications.requireView(), ContactItemBinding4::class.java) != null })
        val notification = AppHarness.find(notifications.requireView(), ContactItemBinding4::class.java)!!
        AppHarness.assertShown(notification.itemLayout, "David Kim")
        // The chat button counts the unread message until the chat shows it.
        assertEquals("1", inCall.viewModel.chatButton.counterLiveData.value)
        AppHarness.assertShown(notification.itemLayout, "Private chat")
        notification.itemLayout.performClick()
        AppHarness.idle(millis = 500)

        // The tap fills the same chat_container with the private chat, titled with the sender's
        // name instead of "Chat".
        val chat = inCall.childFragmentManager.findFragmentById(R.id.chat_container)!!
        val binding = AppHarness.bindingOf(chat.requireView()) as ChatBinding
        assertEquals("David Kim", binding.titleView.text.toString())
        assertTrue(AppHarness.visibleTexts(activity).contains("Are you there?"))
        // With nothing unread the chat button shows no badge.
        assertEquals("", inCall.viewModel.chatButton.counterLiveData.value)
        binding.messageInput.setText("Yes, go on")
        assertEquals("Send", binding.sendButton.contentDescription.toString())
        binding.sendButton.performClick()
        AppHarness.idle(millis = 500)
        // The reply is checked on the room's last message: its body, and that its type stayed
        // Private.
        assertEquals(listOf("Yes, go on", ChatMessage.ChatMessageType.Private), room.messages.last().let { listOf(it.body, it.type) })
        assertTrue(AppHarness.visibleTexts(activity).contains("Yes, go on"))
    }
}
