package home

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract.Instances
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppHarness

/**
 * Issue 8: with calendar access, the Meetings tab shows today's calendar event that carries a room
 * link.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingsTest {

    /** The device's calendar: answers instance queries from the events it holds, nothing else. */
    class Calendar : ContentProvider() {
        val events = mutableListOf<Map<String, Any>>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri.pathSegments.first() == "instances") events.forEach { e -> addRow(projection!!.map { e[it] }) }
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { events += values!!.valueSet().associate { it.key to it.value } }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun todaysEventWithARoomLinkShows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)
        val calendar = Robolectric.setupContentProvider(Calendar::class.java, "com.android.calendar")
        val now = System.currentTimeMillis()
        calendar.insert(Instances.CONTENT_URI, ContentValues().apply {
            put(Instances.EVENT_ID, 7); put(Instances.TITLE, "Design sync")
            put(Instances.DESCRIPTION, "Join at https://localhost/join/1001")
            put(Instances.BEGIN, now); put(Instances.END, now + 3_600_000)
        })
        calendar.insert(Instances.CONTENT_URI, ContentValues().apply {
            put(Instances.EVENT_ID, 8); put(Instances.TITLE, "Lunch"); put(Instances.BEGIN, now); put(Instances.END, now + 3_600_000)
        })

        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        assertTrue(AppHarness.runUntil { "Design sync" in AppHarness.visibleTexts(activity) })
        assertFalse("an event without a room link is left out", "Lunch" in AppHarness.visibleTexts(activity))
    }
}
