package home

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactInfoBindingImpl
import app.binding.PopupContactBinding
import app.binding.SettingsFormBinding
import app.contacts.ContactsAdapter
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.MuteState
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import app.network.ServiceController
import com.mibevo.neomobile.ui.home.search.SearchFragment
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment
import kotlinx.coroutines.flow.first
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
import start.PortalTest

/**
 * The Contacts tab's details: a contact's favourite mark is taken off and put back from
 * the details' toolbar and its call button calls her, with the camera and microphone its switches
 * set; a video endpoint's details call it; the user's own details open the password change.
 * The call button and the switches show on another contact's details, not on her own.
 * A call to a contact ends once the contact who joined has left.
 */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsTest : PortalTest() {

    /** A call to Lena leaves its room, named by her id, on the server: the next call could not create it. */
    @After
    fun stop() {
        // Stopping Koin lets the next test start its own container; David's room is removed for
        // the same reason as Lena's.
        stopKoin()
        StandIn.rooms.removeIf { it.name == "lena.ortiz" || it.name == "david.kim" }
    }

    /**
     * Marks the network up, opens the Contacts tab and clicks the first row that pick accepts. If
     * no row matches, indexOfFirst gives -1, no view holder is found, and the !! fails the test.
     */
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
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        openContact(activity) { (it as? ContactsAdapter.ContactItem)?.contact?.name == "Lena Ortiz" }

        val menu = AppHarness.find(activity.window.decorView, Toolbar::class.java)!!.menu
        val anna = StandIn.userById("anna.berg")
        // The first pass takes off the favourite mark Lena already has, so she leaves
        // anna.contacts and the item reads Unchecked; the second pass puts her back and the item
        // reads Checked.
        for (marked in listOf(false, true)) {
            menu.performIdentifierAction(R.id.action_favorite_contact_btn, 0)
            AppHarness.idle(millis = 1_000)
            assertEquals(marked, "lena.ortiz" in anna.contacts)
            assertEquals(if (marked) "Checked" else "Unchecked", menu.findItem(R.id.action_favorite_contact_btn).title)
        }

        val details = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), PopupContactBinding::class.java)!!
        assertTrue(details.actionButton.isEnabled)
        AppHarness.assertShown(details.actionButton, "Call")
        details.actionButton.performClick()
        AppHarness.idle(millis = 2_000)
        val conference = (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference()
        assertEquals(ConferenceState.InCall, conference.state)
        assertEquals("lena.ortiz", (conference.source as JoinSource.Contact).contact.id)
    }

    /** A call to David, once he has joined and then left, ends. */
    @Test
    fun callToAContactEndsWhenTheContactWhoJoinedLeaves() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        openContact(activity) { (it as? ContactsAdapter.ContactItem)?.contact?.name == "David Kim" }
        val details = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), PopupContactBinding::class.java)!!
        AppHarness.assertShown(details.actionButton, "Call")
        details.actionButton.performClick()
        AppHarness.idle(millis = 2_000)
        val manager = GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager
        // enteredRoom is the SDK room Anna's call went into; admit brings David in from the server
        // side, and depart takes him out again.
        val room = AppHarness.sdkUser().enteredRoom
        val david = room.admit("david.kim")
        AppHarness.idle(millis = 500)
        assertEquals(ConferenceState.InCall, manager.currentConference().state)
        room.depart(david)
        // runUntil waits for the state to become Finished rather than a fixed time; only then is
        // the screen expected to leave ConferenceInCall.
        assertTrue("ended", AppHarness.runUntil { manager.currentConference().state is ConferenceState.Finished })
        assertTrue(AppHarness.runUntil { AppHarness.navigationScreen().toString() != "ConferenceInCall" })
    }

    /** A favourite video endpoint (a legacy room, added to the server's data) opens its own details, whose join calls it. */
    @Test
    fun endpointOpenedFromTheContactsTabIsCalled() {
        // StandIn.load is called before the record is added, and the finally block takes it out
        // again so later tests see the rooms without it.
        StandIn.load()
        val endpoint = StandIn.RoomRecord().apply {
            id = "room-lobby"; name = "Lobby screen"; extension = "6006"; owner = "david.kim"
            type = "Legacy"; pin = ""; moderatorPin = ""; favorite = true
        }
        StandIn.rooms.add(endpoint)
        try {
            val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
            // The pick matches a LegacyEndpointItem row, not a ContactItem, so this opens
            // EndpointDetailsFragment in the details pane, whose sendButton joins.
            openContact(activity) { (it as? ContactsAdapter.LegacyEndpointItem)?.endpoint?.id == endpoint.id }
            val details = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details) as EndpointDetailsFragment
            (AppHarness.bindingOf(details.requireView()) as SettingsFormBinding).sendButton.performClick()
            AppHarness.idle(millis = 2_000)
            assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        } finally {
            StandIn.rooms.remove(endpoint)
        }
    }

    /** Her camera and microphone switches, set in a contact's details, are what the call starts with. */
    @Test
    fun callStartsWithTheCameraAndMicrophoneTheSwitchesSet() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        openContact(activity) { (it as? ContactsAdapter.ContactItem)?.contact?.name == "Lena Ortiz" }
        val details = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), PopupContactBinding::class.java)!!
        // As the assertion labels below read them, observeOptions reports the camera's MuteState
        // and observeSnapshot the microphone's state.
        val media = GlobalContext.get().get<ServiceController>()
        AppHarness.assertShown(details.videoSwitch, "Camera", details.hintText)
        // One click turns the camera switch on, so observeOptions is already Unmuted before the
        // call; the microphone switch is left alone, and the call starts muted.
        details.videoSwitch.performClick()
        AppHarness.idle(millis = 500)
        assertEquals(MuteState.Unmuted, AppHarness.await { media.observeOptions().first() })
        AppHarness.assertShown(details.actionButton, "Call")
        details.actionButton.performClick()
        AppHarness.idle(millis = 2_000)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        assertEquals("camera", MuteState.Unmuted, AppHarness.await { media.observeOptions().first() })
        assertTrue("microphone", AppHarness.await { media.observeSnapshot().first() }.isMuted)
    }

    /** Her own contact, found by search, has the change-password card. */
    @Test
    fun ownContactOpensChangePassword() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.networkUp(activity)
        // Her own contact is reached through the Search tab: the search action is expanded, Anna
        // typed in and the IME search action sent.
        activity.findViewById<View>(R.id.search_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        AppHarness.find(activity.window.decorView, Toolbar::class.java)!!.menu.findItem(R.id.action_search).expandActionView()
        activity.findViewById<EditText>(R.id.et_search)!!.apply { setText("Anna") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle(millis = 1_000)
        val search = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.master) as SearchFragment
        // The result is found in the adapter by the anna.berg id, and its item id then locates the
        // view holder to click.
        val self = search.adapter.contacts.single { it.model.id == "anna.berg" }
        AppHarness.find(search.requireView(), RecyclerView::class.java)!!.findViewHolderForItemId(self.id)!!.itemView.performClick()
        AppHarness.idle(millis = 1_000)
        val details = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), ContactInfoBindingImpl::class.java)!!
        // On her own details the call button is GONE; mboundView25 is the card labelled Change
        // password, and clicking it puts ChangePasswordFragment in the details pane.
        assertEquals("no call to herself", View.GONE, details.actionButton.visibility)
        AppHarness.assertShown(details.mboundView25, "Change password")
        details.mboundView25.performClick()
        AppHarness.idle(millis = 1_000)
        assertTrue(AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details) is ChangePasswordFragment)
    }
}
