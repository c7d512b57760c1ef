package incall

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.appcompat.app.AlertDialog
import app.binding.ContactSearchBinding2
import app.binding.ContactsInviteBinding
import app.binding.ContentListBinding
import app.binding.PanelBinding2
import app.invite.CountryCode
import app.invite.CountryCodesSheet
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment
import app.binding.ViewModelBinding
import app.conference.invite2.SearchInviteAdapter
import com.mibevo.MibevoClient.StandIn
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.View
import app.binding.DialogButtonsBinding
import app.binding.InviteContactsBinding
import app.conference.sms.SmsInviteViewModel
import app.invite.InviteFragment
import com.google.android.material.tabs.TabLayout
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call, on the portal (which offers SMS invites), the in-call menu's invite button
 * opens the invite tabs; the SMS tab refuses an empty number, and the share tab shares the room's
 * link.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest : PortalTest() {
    private lateinit var activity: Activity
    private lateinit var invite: InviteFragment

    @After fun stop() = stopKoin()

    /** Anna, in her call, opens the invite panel from the in-call menu: five tabs on this portal. */
    private fun openInvite() {
        if (!::activity.isInitialized) activity = AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url())
        invite = AppHarness.openInvite(AppHarness.shownScreen(activity) as? InCallFragment ?: AppHarness.joinRoom(activity, "room-anna"))
    }

    private fun open(title: Int): View = AppHarness.inviteTab(invite, title)

    /** Presses [button] once it shows, a button with its word. */
    private fun press(button: View) {
        assertTrue("shows", AppHarness.runUntil { button.isShown })
        if (button is TextView) assertTrue("has its word", button.text.isNotBlank())
        button.performClick()
    }

    private fun confirm() = press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    @Test
    fun smsTabRefusesAnEmptyNumberAndShareSendsTheRoomLink() {
        openInvite()
        val sms = AppHarness.find(open(R.string.INVITE__sms), InviteContactsBinding::class.java)!!
        assertTrue(sms.inviteButton.isShown)
        assertEquals("Invite", sms.inviteButton.text.toString())
        assertFalse("no number, no invite", sms.inviteButton.isEnabled)
        sms.inviteButton.performClick()
        val model = sms.viewModel!!
        assertEquals(activity.getString(R.string.INVITE__number_format_is_wrong), model.numberError.value!!.resolve(activity))
        assertNotEquals(SmsInviteViewModel.UiEvent.Cancelled, model.events.value)

        val share = AppHarness.find(open(R.string.INVITE__share), DialogButtonsBinding::class.java)!!
        AppHarness.assertShown(share.cancelButton, "Share link")
        press(share.cancelButton)
        var chooser: Intent? = null
        assertTrue(AppHarness.runUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null })
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${PortalServer.start().url()}/join/1001", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The phone's contacts provider: one contact with one number, in the columns asked for. */
    class PhoneContacts : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                val row = mapOf(Phone.CONTACT_ID to 7, Phone.DISPLAY_NAME to "Ben Carter", Phone.NUMBER to "16502530000")
                addRow(projection!!.map { row[it] })
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * The call tab offers the phone's contacts: Ben, picked by name, fills in his number for the
     * portal's first country (US); the confirmed invite dials it with the portal's call-out prefix
     * and the panel closes. Inviting the number again asks first, and a call dials it again.
     */
    @Test
    fun callTabCallsAPhoneContactOut() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        openInvite()
        val call = AppHarness.find(open(R.string.CALLINITIATION__call), ContactsInviteBinding::class.java)!!
        call.searchInput.setText("Ben")
        assertTrue("suggested", AppHarness.runUntil { call.searchInput.adapter.count == 1 })
        // Robolectric's window has no focus, where the view would open its suggestions itself.
        call.searchInput.showDropDown()
        (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            .get(call.searchInput) as ListPopupWindow).performItemClick(0)
        AppHarness.idle()
        assertEquals("6502530000", call.searchInput.text.toString())
        press(call.inviteButton)
        AppHarness.idle()
        confirm()
        assertTrue(AppHarness.runUntil { StandIn.invited.contains("dial:916502530000") })
        assertTrue("closed", AppHarness.runUntil { invite.isRemoving || !invite.isAdded })
        assertEquals("Calling 1 6502530000", ShadowToast.getTextOfLatestToast())

        openInvite()
        val again = AppHarness.find(open(R.string.CALLINITIATION__call), ContactsInviteBinding::class.java)!!
        again.searchInput.setText("6502530000")
        press(again.inviteButton)
        AppHarness.idle()
        assertEquals(activity.getString(R.string.INVITE__you_have_already_invited_this_number_via_the_call),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm()
        assertTrue(AppHarness.runUntil { StandIn.invited.count { it == "dial:916502530000" } == 2 })
    }

    /** The search tab finds the portal's users by name; Lena's invite button, confirmed, invites her into the call. */
    @Test
    fun searchTabInvitesAPortalUser() {
        openInvite()
        val search = AppHarness.find(open(R.string.SEARCH__title), ContentListBinding::class.java)!!
        search.searchInput.setText("Lena")
        AppHarness.idle(millis = 2_500)
        assertTrue("found", AppHarness.runUntil { search.itemList.adapter!!.itemCount == 2 })
        AppHarness.idle()
        val lena = (search.itemList.findViewHolderForAdapterPosition(1) as SearchInviteAdapter.ContactViewHolder).binding.inviteButton
        AppHarness.assertShown(lena, "Invite")
        press(lena)
        AppHarness.idle()
        confirm()
        assertTrue(AppHarness.runUntil { StandIn.invited.contains("lena.ortiz") })
        assertTrue(AppHarness.runUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.INVITE__invite_successfully_sent) })
    }

    /** The search tab's spinner shows only while a search runs: not before a name is typed, nor once Lena is found. */
    @Test
    fun searchTabShowsItsSpinnerOnlyWhileSearching() {
        openInvite()
        val search = AppHarness.find(open(R.string.SEARCH__title), ContactSearchBinding2::class.java)!!
        assertTrue(AppHarness.runUntil { search.searchInput.isShown })
        assertFalse("idle", search.loadingIndicator.isShown)
        search.searchInput.setText("Lena")
        AppHarness.idle()
        assertTrue("searching", search.loadingIndicator.isShown)
        AppHarness.idle(millis = 2_500)
        assertTrue("found", AppHarness.runUntil { search.itemList.adapter!!.itemCount == 2 })
        assertFalse("done", search.loadingIndicator.isShown)
    }

    /** The devices tab dials the address typed (a room system) into the call, and the panel closes. */
    @Test
    fun devicesTabDialsARoomSystem() {
        openInvite()
        val devices = AppHarness.find(open(R.string.INVITE__devices), ViewModelBinding::class.java)!!
        assertFalse("no address, no invite", devices.button.isEnabled)
        devices.editText.setText("boardroom@sip.example.com")
        AppHarness.assertShown(devices.button, "Call")
        press(devices.button)
        assertTrue(AppHarness.runUntil { StandIn.invited.contains("dial:boardroom@sip.example.com") })
        assertTrue("closed", AppHarness.runUntil { invite.isRemoving || !invite.isAdded })
    }

    /** The call tab's country chooser lists the portal's call-out countries; choosing the United Kingdom makes the number's prefix +44. */
    @Test
    fun countryChooserChangesTheNumbersPrefix() {
        openInvite()
        val call = AppHarness.find(open(R.string.CALLINITIATION__call), ContactsInviteBinding::class.java)!!
        AppHarness.assertShown(call.contentLayout, "+1")
        press(call.contentLayout)
        AppHarness.idle(millis = 500)
        val sheet = invite.childFragmentManager.fragments.filterIsInstance<CallInviteFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<CountryCodesSheet>().single()
        assertEquals(setOf(CountryCode.US, CountryCode.CA, CountryCode.GB), sheet.adapter.countries.toSet())
        val rows = AppHarness.find(sheet.requireView(), PanelBinding2::class.java)!!.recyclerView
        press(rows.findViewHolderForAdapterPosition(sheet.adapter.countries.indexOf(CountryCode.GB))!!.itemView)
        AppHarness.idle()
        assertEquals("+44", call.titleText.text.toString())
    }
}
