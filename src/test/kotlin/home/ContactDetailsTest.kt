package home

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.PopupContactBinding
import app.contacts.ContactsAdapter
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness

/**
 * Issue 8: a contact opened from the Contacts tab: her favourite mark is taken off and put back
 * from the details' toolbar, and the details' call button calls her.
 */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsTest {

    @Test
    fun contactOpenedFromTheContactsTabIsMarkedFavouriteAndCalled() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        AppHarness.networkUp(activity)
        activity.findViewById<View>(R.id.contacts_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        val list = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), RecyclerView::class.java)!!
        val position = (list.adapter as ContactsAdapter).rows.indexOfFirst { (it as? ContactsAdapter.ContactItem)?.contact?.name == "Lena Ortiz" }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHarness.idle(millis = 1_000)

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
}
