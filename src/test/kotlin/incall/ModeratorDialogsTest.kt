package incall

import app.binding.HeaderBinding
import app.binding.PanelBinding
import app.binding.TitleCardBinding
import app.mibevo.ConferenceState
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import breakout.transfer.BreakoutRoomTransferDialogFragment
import breakout.transfer.EndConferenceDialogFragment
import breakout.transfer.ModeratorBroadcastDialogFragment
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * The moderator's dialogs in Anna's call (breakout rooms on, the portal's moderation
 * events on its event service): a broadcast shows its message; a move to a breakout room shows the
 * transfer dialog while the call moves there; ending the call in the breakout room asks through
 * the end-conference dialog, whose End conference ends the call and whose Exit room takes the call
 * back to the main room.
 */
@RunWith(RobolectricTestRunner::class)
class ModeratorDialogsTest : PortalTest() {
    private val portal = PortalServer.start()

    @After fun stop() = stopKoin()

    private fun annaInHerRoom() = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", portal.url()), "room-anna")

    private inline fun <reified T> InCallFragment.shown(): T? = childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The moderator moves Anna to Group 1 once her call has subscribed to moderation events. */
    private fun moveToGroup1(): MibevoConferenceManager {
        assertTrue("delivered", AppHarness.runUntil { portal.moveToBreakoutRoom("anna.berg", "room-anna", "room-anna-1") == 1 })
        val conference = GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager
        assertTrue("moved", AppHarness.runUntil {
            conference.currentConference().let { it.state is ConferenceState.InCall && it.apiNameOrEmpty == "room-anna-1" }
        })
        // The breakout room's call subscribes to moderation events anew.
        assertTrue("subscribed", AppHarness.runUntil { portal.moderationSubscribed("anna.berg") })
        return conference
    }

    @Test
    fun broadcastShowsTheModeratorsMessage() {
        val inCall = annaInHerRoom()
        assertTrue("delivered", AppHarness.runUntil { portal.broadcast("David Kim", "Back in five minutes") == 1 })
        assertTrue(AppHarness.runUntil { inCall.shown<ModeratorBroadcastDialogFragment>() != null })
        val dialog = inCall.shown<ModeratorBroadcastDialogFragment>()!!
        assertEquals("Back in five minutes", AppHarness.find(dialog.requireView(), HeaderBinding::class.java)!!.titleText.text.toString())
    }

    @Test
    fun moveToBreakoutRoomShowsTheTransfer() {
        val inCall = annaInHerRoom()
        moveToGroup1()
        val dialog = inCall.shown<BreakoutRoomTransferDialogFragment>()!!
        val status = AppHarness.find(dialog.requireView(), PanelBinding::class.java)!!.statusText
        assertTrue(AppHarness.runUntil { status.text.toString().contains("Group 1") })
    }

    /** In Group 1, End call asks through the end-conference dialog. */
    private fun endCallInGroup1(): Pair<MibevoConferenceManager, TitleCardBinding> {
        val inCall = annaInHerRoom()
        val conference = moveToGroup1()
        AppHarness.pressInCallButton(inCall, R.id.end_call_button)
        assertTrue(AppHarness.runUntil { inCall.shown<EndConferenceDialogFragment>() != null })
        return conference to AppHarness.find(inCall.shown<EndConferenceDialogFragment>()!!.requireView(), TitleCardBinding::class.java)!!
    }

    @Test
    fun endConferenceInBreakoutRoomEndsTheCall() {
        val (conference, dialog) = endCallInGroup1()
        AppHarness.assertShown(dialog.subtitleText, "End call")
        dialog.subtitleText.performClick()
        assertTrue("ended", AppHarness.runUntil { conference.currentConference().state is ConferenceState.Finished })
    }

    @Test
    fun exitRoomInBreakoutRoomReturnsToTheMainRoom() {
        val (conference, dialog) = endCallInGroup1()
        AppHarness.assertShown(dialog.detailText, "Return to main room")
        dialog.detailText.performClick()
        assertTrue("back", AppHarness.runUntil {
            conference.currentConference().let { it.state is ConferenceState.InCall && it.apiNameOrEmpty == "room-anna" }
        })
    }
}
