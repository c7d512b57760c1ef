package incall

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.binding.ChatPanelBinding
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import kotlinx.coroutines.Deferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call, the in-call menu's participants button opens the participants panel with
 * Anna listed; the raise-hand button raises her hand on the portal (its moderation state) and shows
 * it raised, and a second press lowers it.
 */
@RunWith(RobolectricTestRunner::class)
class ParticipantsTest : PortalTest() {
    @Test
    fun participantsListAnnaAndHerHandIsRaisedThenLowered() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url()), "room-anna")
        val model = inCall.viewModel
        model.contactsButton.onClick(model.contactsButton)
        AppHarness.idle(millis = 500)
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        assertEquals(listOf("Anna Berg"), panel.viewModel.participants.value!!.map { it.name })

        val hand = model.raiseHandButton
        hand.onClick(hand)
        assertTrue("raised on the portal", AppHarness.runUntil { StandIn.raisedHands == setOf("anna.berg") })
        assertTrue(AppHarness.runUntil { hand.selectedLiveData.value == true })
        // A press while the first request is in flight only flips the button (toggleRaiseHand): wait for its answer.
        val request = model.moderationManager.javaClass.getDeclaredField("raiseHandJob").apply { isAccessible = true }
        assertTrue(AppHarness.runUntil { (request.get(model.moderationManager) as Deferred<*>).isCompleted })
        hand.onClick(hand)
        assertTrue("lowered on the portal", AppHarness.runUntil { StandIn.raisedHands.isEmpty() })
        assertTrue(AppHarness.runUntil { hand.selectedLiveData.value == false })
        assertFalse(hand.selectedLiveData.value!!)
    }

    @After fun stop() = stopKoin()

    /**
     * Anna, owner of her room and so its moderator, boots David, who joined her call, from the
     * participants list's menu after confirming: he leaves the room and the list; Close closes the panel.
     */
    @Test
    fun moderatorBootsAParticipantFromTheList() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url()), "room-anna")
        val room = AppHarness.sdkUser().enteredRoom
        room.admit("david.kim")
        AppHarness.idle(millis = 500)
        val row = AppHarness.participantRow(inCall, "David Kim")
        val more = row.binding.container
        assertTrue("More: not shown", AppHarness.runUntil { more.isShown && more.width > 0 && more.height > 0 })
        assertEquals("More", more.contentDescription)
        val menu = AppHarness.participantMenu(row)
        assertTrue(menu.findItem(R.id.disconnect_participant).isVisible)
        menu.performIdentifierAction(R.id.disconnect_participant, 0)
        AppHarness.idle()
        val confirm = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        AppHarness.assertShown(confirm, "OK")
        confirm.performClick()
        assertTrue("left the room", AppHarness.runUntil { room.participants.none { it.userId == "david.kim" } })
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        assertTrue(AppHarness.runUntil { panel.viewModel.participants.value!!.map { it.name } == listOf("Anna Berg") })
        val close = (AppHarness.bindingOf(panel.requireView()) as ChatPanelBinding).icon
        AppHarness.assertShown(close, "Close")
        close.performClick()
        assertTrue("closed", AppHarness.runUntil { inCall.childFragmentManager.fragments.none { it is ParticipantsFragment } })
    }
}
