/*
 * Signs anna in against a PortalServer, opens room-anna from the Rooms list and waits until the
 * details form's breakout link shows the portal's count. Pressing the link replaces the details
 * with the breakout rooms list, whose adapter the test reads directly.
 */
package incall

import android.view.View
import app.binding.EmptyListBinding
import app.binding.RecyclerBinding
import app.binding.SettingsFormBinding
import app.moderation2.BreakoutRoomsAdapter
import app.moderation2.BreakoutRoomsFragment
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import rooms.RoomListAdapter
import rooms.RoomsFragment
import start.AppHarness
import start.PortalTest

/**
 * Anna, who moderates her room, opens its details from the Rooms tab; the breakout rooms
 * link counts the room's breakout rooms from the portal (RestRoomApi), and opens their list.
 */
@RunWith(RobolectricTestRunner::class)
class BreakoutRoomsTest : PortalTest() {
    @Test
    fun moderatorOpensTheRoomsBreakoutRooms() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url())
        val tab = activity.findViewById<View>(R.id.rooms_tab)!!
        assertTrue("Rooms tab shows", tab.isShown)
        tab.performClick()
        AppHarness.idle(millis = 1_000)
        val rooms = AppHarness.shownScreen(activity)!!.childFragmentManager.fragments.filterIsInstance<RoomsFragment>().single()
        val list = (AppHarness.bindingOf(rooms.requireView()) as EmptyListBinding).recyclerView
        // indexOfFirst gives -1 if room-anna is not listed; then no view holder is found and the
        // !! on the next line fails.
        val position = (list.adapter as RoomListAdapter).items.indexOfFirst { it.model.id == "room-anna" }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue("room row shows", row.isShown)
        row.performClick()
        AppHarness.idle(millis = 1_000)
        val details = rooms.parentFragment!!.requireView().findViewById<View>(R.id.details)!!
        val link = (AppHarness.bindingOf(details) as SettingsFormBinding).detailValue
        // runUntil retries the check because the count arrives from the portal after the details
        // have opened; the link must end up visible and read Breakout rooms: 2.
        assertTrue(AppHarness.runUntil { link.visibility == View.VISIBLE && link.text.toString() == "Breakout rooms: 2" })

        link.performClick()
        AppHarness.idle(millis = 500)
        val breakout = rooms.parentFragment!!.childFragmentManager.findFragmentById(R.id.details) as BreakoutRoomsFragment
        val adapter = (AppHarness.bindingOf(breakout.requireView()) as RecyclerBinding).recyclerView.adapter as BreakoutRoomsAdapter
        // The first adapter entry is skipped; the two remaining names match the count of 2 shown
        // on the link.
        assertEquals(listOf("Group 1", "Group 2"), adapter.rooms.drop(1).map { it.displayName })
    }
}
