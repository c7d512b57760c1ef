/*
 * Checks the Meetings tab against a fake device calendar. A ContentProvider registered under the
 * calendar authority keeps inserted rows as maps and answers instance queries with them.
 * startWithMeetings grants READ_CALENDAR, inserts one event with a join link to the test server
 * and one without, and signs Anna in. The tests open the linked meeting's details, accept the
 * portal's terms on the first join, answer the PIN prompt, and check the call, the screens and the
 * session.
 */
package home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract.Instances
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.binding.FormBinding
import app.binding.ScrollFormBinding
import app.network.NetworkProvider
import com.mibevo.neomobile.R
import app.binding.MeetingCardBinding
import app.mibevo.JoinSource
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import me.MeetingsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppHarness
import start.PortalTest

/**
 * With calendar access, the Meetings tab shows today's calendar event that carries a room
 * link.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingsTest : PortalTest() {

    /**
     * Koin is stopped after each test so the next sign-in starts a fresh container.
     */
    @After
    fun stop() = stopKoin()

    /** The device's calendar: answers instance queries from the events it holds, nothing else. */
    class Calendar : ContentProvider() {
        // Each event is a map from column name to value, filled by insert; query looks values up
        // by the projection's column names.
        val events = mutableListOf<Map<String, Any>>()
        override fun onCreate() = true
        // A uri whose first path segment is instances gets every stored event, whatever the
        // selection, args or order; a column missing from an event comes back null. Any other uri
        // gets an empty cursor, and the projection must be non-null whenever events exist.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri.pathSegments.first() == "instances") events.forEach { e -> addRow(projection!!.map { e[it] }) }
            }
        // insert keeps the values but returns a null uri, so callers get no row uri back.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { events += values!!.valueSet().associate { it.key to it.value } }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Today's "Design sync" (a link to the room [roomKey]) and "Lunch" (none) in the device's calendar; Anna signs in. */
    private fun startWithMeetings(roomKey: String = "1001"): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)
        // setupContentProvider registers the provider under com.android.calendar, the authority
        // Instances.CONTENT_URI belongs to, so the app's calendar queries reach it.
        val calendar = Robolectric.setupContentProvider(Calendar::class.java, "com.android.calendar")
        // Both events begin now and end 3_600_000 ms, one hour, later.
        val now = System.currentTimeMillis()
        calendar.insert(Instances.CONTENT_URI, ContentValues().apply {
            put(Instances.EVENT_ID, 7); put(Instances.TITLE, "Design sync")
            // The link's last segment is the room key the join later carries: 1001 by default,
            // 3003 in the PIN test.
            put(Instances.DESCRIPTION, "Join at https://${server.host()}/join/$roomKey")
            put(Instances.BEGIN, now); put(Instances.END, now + 3_600_000)
        })
        calendar.insert(Instances.CONTENT_URI, ContentValues().apply {
            put(Instances.EVENT_ID, 8); put(Instances.TITLE, "Lunch"); put(Instances.BEGIN, now); put(Instances.END, now + 3_600_000)
        })

        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        assertTrue(AppHarness.runUntil { "Design sync" in AppHarness.visibleTexts(activity) })
        return activity
    }

    /** Opens "Design sync" from the Meetings list and returns its details. */
    private fun openMeeting(activity: Activity): MeetingCardBinding {
        val list = AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), RecyclerView::class.java)!!
        // The row is found by title in MeetingsAdapter's items, so it does not depend on the order
        // the calendar returned.
        list.findViewHolderForAdapterPosition((list.adapter as MeetingsAdapter).items.indexOfFirst { it.model.title == "Design sync" })!!.itemView.performClick()
        AppHarness.idle(millis = 1_000)
        return AppHarness.find(AppHarness.shownScreen(activity)!!.requireView(), MeetingCardBinding::class.java)!!
    }

    /**
     * Only the last AlertDialog still showing counts, so dialogs already dismissed, such as the
     * terms, are skipped.
     */
    private fun shownDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Anna takes the portal's terms, which the first join asks for. */
    private fun acceptTerms() {
        // The terms dialog is waited for with runUntil; both its check boxes are ticked before the
        // positive button is pressed.
        assertTrue(AppHarness.runUntil { shownDialog() != null })
        val terms = shownDialog()!!
        val form = AppHarness.find(terms.window!!.decorView, ScrollFormBinding::class.java)!!
        form.firstCheckBox.performClick()
        form.secondCheckBox.performClick()
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun todaysEventWithARoomLinkShows() {
        val activity = startWithMeetings()
        assertFalse("an event without a room link is left out", "Lunch" in AppHarness.visibleTexts(activity))
    }

    /**
     * The meeting's details, opened from the list: the camera, off there at first, turned on, the
     * microphone left off; join (Anna takes the portal's terms) starts the call in the meeting's
     * room with the camera on and the microphone off.
     */
    @Test
    fun meetingJoinedFromItsDetailsKeepsTheChosenCamera() {
        val activity = startWithMeetings()
        AppHarness.networkUp(activity)
        val details = openMeeting(activity)
        assertTrue(details.switchPopupMicrophone.isChecked && details.switchCreatePassword.isChecked)
        AppHarness.assertShown(details.switchPopupMicrophone, "Camera")
        details.switchPopupMicrophone.performClick()
        AppHarness.idle(millis = 500)
        // executePendingBindings applies the pending binding changes before isChecked is read; the
        // switch labelled Camera is unchecked after the click.
        details.executePendingBindings()
        assertFalse(details.switchPopupMicrophone.isChecked)

        AppHarness.assertShown(details.buttonDelete, "Join")
        details.buttonDelete.performClick()
        acceptTerms()
        assertTrue(AppHarness.runUntil { AppHarness.navigationScreen().toString() == "ConferenceInCall" })
        val conference = (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference()
        // The call was joined through a JoinRequest whose roomKey is the 1001 from the event's
        // link.
        assertEquals("1001", (conference.source as JoinSource.JoinRequest).request.roomKey.value)
        // In the call, the camera_button is not selected and the microphone_button is, which the
        // test reads as camera on and microphone off.
        assertFalse(activity.findViewById<View>(R.id.camera_button)!!.isSelected)
        assertTrue(activity.findViewById<View>(R.id.microphone_button)!!.isSelected)
    }

    /**
     * A meeting in the Board room, which needs a PIN: Anna, signed in, is asked for it; a
     * wrong one is refused, the right one joins, and after the call she is still signed in.
     */
    @Test
    fun meetingIntoARoomWithAPinAsksForItAndKeepsTheUserSignedIn() {
        val activity = startWithMeetings("3003")
        AppHarness.networkUp(activity)
        // Only the first attempt passes terms = true, because the terms are asked once; the PIN
        // prompt is told apart from the terms dialog by its FormBinding.
        fun join(pin: String, terms: Boolean = false) {
            val details = openMeeting(activity)
            AppHarness.assertShown(details.buttonDelete, "Join")
            details.buttonDelete.performClick()
            if (terms) acceptTerms()
            assertTrue(AppHarness.runUntil { shownDialog()?.let { AppHarness.find(it.window!!.decorView, FormBinding::class.java) } != null })
            val prompt = AppHarness.find(shownDialog()!!.window!!.decorView, FormBinding::class.java)!!
            prompt.inputField.setText(pin)
            AppHarness.idle(millis = 500)
            assertTrue(prompt.rightButton.isShown && prompt.rightButton.isEnabled)
            assertEquals("OK", prompt.rightButton.text.toString())
            prompt.rightButton.performClick()
            AppHarness.idle(millis = 2_000)
        }
        val session = GlobalContext.get().get<NetworkProvider>().statusFlow

        // 0000 is refused for the 3003 room: a dialog titled Invalid access code shows, and she
        // stays on the Dashboard.
        join("0000", terms = true)
        val refused = shownDialog()!!
        assertEquals("Invalid access code", refused.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
        val ok = refused.getButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(ok.isShown && ok.text.toString() == "OK")
        ok.performClick()
        AppHarness.idle(millis = 500)
        assertTrue(session.value.state.isLoggedIn)

        // The second attempt opens the same meeting entry again, and 3030 takes her into the call.
        join("3030")
        assertTrue(AppHarness.runUntil { AppHarness.navigationScreen().toString() == "ConferenceInCall" })
        val hangUp = activity.findViewById<View>(R.id.end_call_button)!!
        assertTrue(hangUp.isShown)
        hangUp.performClick()
        AppHarness.idle(millis = 1_000)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
        assertTrue(session.value.state.isLoggedIn)
        assertEquals("her own login, not a guest's", 4, session.value.type)
    }
}
