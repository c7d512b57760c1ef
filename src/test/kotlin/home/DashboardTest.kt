package home

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsAdapter
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rooms.RoomListAdapter
import start.AppHarness

/**
 * Signed in, the Dashboard shows its tabs; the rooms tab lists Anna's favourite rooms and
 * the contacts tab her favourite contacts, from the data (stubs/data/portal.json).
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun roomsAndContactsTabsListTheUsersData() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")

        val rooms = openTab(activity, R.id.rooms_tab).adapter as RoomListAdapter
        assertEquals(listOf("Anna Berg's room", "Board room"), rooms.items.map { it.model.name })

        val contacts = openTab(activity, R.id.contacts_tab).adapter as ContactsAdapter
        assertEquals(listOf("David Kim", "Lena Ortiz"), contacts.rows.filterIsInstance<ContactsAdapter.ContactItem>().map { it.contact.name })
    }

    /** Clicks the Dashboard tab [tabId] and returns the list of the screen it shows. */
    private fun openTab(activity: Activity, tabId: Int): RecyclerView {
        activity.findViewById<View>(tabId)!!.performClick()
        AppHarness.idle(millis = 1_000)
        val master = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.master)!!
        return listIn(master.requireView())!!
    }

    private fun listIn(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }
}
