package home

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.PopupContactBinding
import app.binding.SettingsFormBinding
import app.contacts.ContactsAdapter
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import contactdetails.EndpointDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppHarness

/**
 * Issue 8: the Contacts tab's details: a contact's favourite mark is taken off and put back from
 * the details' toolbar and its call button calls her; a video endpoint's details call it.
 */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsTest {

    @After
    fun stop() = stopKoin()

    private fun openContact(activity: Activity, pick: (Any) -> Boolean) {
        AppHarness.networkUp(activity)
        activity.findViewById<View>(R.id.contacts_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        val list = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), RecyclerView::class.java)!!
        list.findViewHolderForAdapterPosition((list.adapter as ContactsAdapter).rows.indexOfFirst(pick))!!.itemView.performClick()
        AppHarness.idle(millis = 1_000)
    }

    @Test
    fun contactOpenedFromTheContactsTabIsMarkedFavouriteAndCalled() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        openContact(activity) { (it as? ContactsAdapter.ContactItem)?.contact?.name == "Lena Ortiz" }

        val menu = AppHarness.find(activity.window.decorView, Toolbar::class.java)!!.menu
        val anna = StandIn.userById("anna.berg")
        for (marked in listOf(false, true)) {
            menu.performIdentifierAction(R.id.action_favorite_contact_btn, 0)
            AppHarness.idle(millis = 1_000)
            assertEquals(marked, "lena.ortiz" in anna.contacts)
            assertEquals(if (marked) "Checked" else "Unchecked", menu.findItem(R.id.action_favorite_contact_btn).title)
        }

        val details = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), PopupContactBinding::class.java)!!
        assertTrue(details.actionButton.isEnabled)
        details.actionButton.performClick()
        AppHarness.idle(millis = 2_000)
        val conference = (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference()
        assertEquals(ConferenceState.InCall, conference.state)
        assertEquals("lena.ortiz", (conference.source as JoinSource.Contact).contact.id)
    }

    /** A favourite video endpoint (a legacy room, added to the server's data) opens its own details, whose join calls it. */
    @Test
    fun endpointOpenedFromTheContactsTabIsCalled() {
        StandIn.load()
        val endpoint = StandIn.RoomRecord().apply {
            id = "room-lobby"; name = "Lobby screen"; extension = "6006"; owner = "david.kim"
            type = "Legacy"; pin = ""; moderatorPin = ""; favorite = true
        }
        StandIn.rooms.add(endpoint)
        try {
            val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
            openContact(activity) { (it as? ContactsAdapter.LegacyEndpointItem)?.endpoint?.id == endpoint.id }
            val details = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details) as EndpointDetailsFragment
            (AppHarness.bindingOf(details.requireView()) as SettingsFormBinding).sendButton.performClick()
            AppHarness.idle(millis = 2_000)
            assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        } finally {
            StandIn.rooms.remove(endpoint)
        }
    }
}
