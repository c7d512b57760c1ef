package app.meetings

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import app.deeplink.DeepLinkParams
import app.logging.Logger2
import app.network.ContactsManager
import app.network.NetworkProvider
import app.mibevo.rooms.RoomsManager
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.utils.LogLevel2
import app.utils.LogTagged
import java.util.Calendar
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class MeetingsManager(
    val context: Context,
    val settings: PrefsStore,
    val authManager: NetworkProvider,
    val roomsManager: RoomsManager,
    val contactsManager: ContactsManager,
    val permissionsManager: PermissionsManager
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "MeetingsManager"

        private val roomLinkPattern = Regex("(((https?://)|(www\\.))[^\\s\"]+(/join/|roomdirect)[^\\s<\"]+)")

        private val gotoLinkPattern = Regex("(((https?://)|(www\\.))[^\\s]+(gotomeeting\\.com/join/|gotowebinar\\.com/join/|webex\\.com/join/)[^\\s]+)")

        private val joinLinkPattern = Regex(
            "(((https?://)|(www\\.))" +            //http or www
                    "[^\\s\"]+" +                      //URL-ish...
                    "(/join/|roomdirect)" +         //...pick out "/join/xxx" or "roomdirect/xxx"
                    "[^\\s<\",]+)"                  //grab everything until we bump into a space, comma, < or "
        )
    }

    /** Return the meetings occurring today that carry a room join link.
     * Declined events and GoTo/WebEx meetings are skipped.
     */
    @SuppressLint("Range")
    /**
     * Today's meetings, read again whenever the calendar changes once calendar access is granted.
     */
    fun trackTodayMeetings(): Flow<List<Meeting>> =
        MappedMeetingsFlow(channelFlow { TrackTodayMeetingsCoroutine(this@MeetingsManager)(this) }, this)

    suspend fun getTodayMeetings(): List<Meeting> {
        // ContentResolver queries block, so the whole cursor walk runs on the IO dispatcher. This
        // includes the per-row organizer lookup.
        return withContext(Dispatchers.IO) {
            Logger2.log(MeetingsManager, LogLevel2.Debug, "getTodayMeetings")

            context.contentResolver
                .query(getTodayInstancesUri(),
                    arrayOf(
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.TITLE,
                        CalendarContract.Instances.DESCRIPTION,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.ALL_DAY,
                        CalendarContract.Instances.ORGANIZER,
                        CalendarContract.Instances.EVENT_LOCATION,
                        CalendarContract.Instances.CALENDAR_DISPLAY_NAME),
                    CalendarContract.Instances.SELF_ATTENDEE_STATUS + " != ?",
                    arrayOf(CalendarContract.Instances.STATUS_CANCELED.toString()),
                    null)
                ?.use { cursor ->
                    val items = mutableListOf<Meeting>()

                    while (cursor.moveToNext()) {
                        val description = cursor.getString(CalendarContract.Instances.DESCRIPTION)
                        val eventLocation = cursor.getString(CalendarContract.Instances.EVENT_LOCATION)

                        //GoTo/WebEx meetings are skipped
                        if (gotoLinkPattern.containsMatchIn(description) || gotoLinkPattern.containsMatchIn(eventLocation)) {
                            continue
                        }

                        //Look for a join link in the description first, then in the location
                        val joinCode = joinLinkPattern.find(description)?.value
                            ?: joinLinkPattern.find(eventLocation)?.value
                            ?: ""

                        //Check as sanity if it's a room link:
                        if (joinCode.isEmpty() || !roomLinkPattern.matches(joinCode)) {
                            continue
                        }

                        val jointUri = Uri.parse(joinCode)
                        val uriIntent = Intent(Intent.ACTION_VIEW, jointUri)
                        val joinConfig = DeepLinkParams.PathParams(uriIntent).toJoinConfig()

                        val eventId = cursor.getInt(CalendarContract.Instances.EVENT_ID)
                        val title = cursor.getString(CalendarContract.Instances.TITLE)
                        val organizer = cursor.getString(CalendarContract.Instances.ORGANIZER)
                        val calendarName = cursor.getString(CalendarContract.Instances.CALENDAR_DISPLAY_NAME)
                        val beginTime = cursor.getLong(CalendarContract.Instances.BEGIN)
                        val endTime = cursor.getLong(CalendarContract.Instances.END)
                        val isAllDay = cursor.getInt(CalendarContract.Instances.ALL_DAY) == 1

                        val ownerDisplay = getOrganizerName(eventId, organizer, calendarName)

                        val newItem = Meeting(
                            eventId,
                            title,
                            description,
                            beginTime,
                            endTime,
                            isAllDay,
                            ownerDisplay,
                            eventLocation,
                            joinConfig.copy(roomDisplayName = title)
                        )

                        items.add(newItem)
                    }

                    items.toList()
                }
                ?: emptyList()
        }
    }

    /// Look up the organizer's attendee name or e-mail, falling back to the calendar name
    private suspend fun getOrganizerName(eventId: Int, organizer: String, calendarName: String): String =
        withContext(Dispatchers.IO) {
            // The Attendees table is only queried with READ_CALENDAR. Without it, the calendar
            // name is used.
            if (permissionsManager.checkPermission(Manifest.permission.READ_CALENDAR) != PermissionState.Granted) {
                return@withContext calendarName
            }

            val attendees = context.contentResolver
                .query(
                    CalendarContract.Attendees.CONTENT_URI,
                    arrayOf(
                        CalendarContract.Attendees.ATTENDEE_NAME,
                        CalendarContract.Attendees.ATTENDEE_EMAIL
                    ),
                    // selection
                    CalendarContract.Attendees.EVENT_ID + " = ?" + " AND "
                            + CalendarContract.Attendees.ATTENDEE_EMAIL + " = ?",
                    // selection args
                    arrayOf(
                        eventId.toString(),
                        organizer
                    ),
                    null
                ) ?: return@withContext calendarName

            // Only the first matching attendee row is read. The name is preferred, then the
            // e-mail, then the calendar name.
            attendees.use { c ->
                if (!c.moveToFirst()) {
                    return@withContext calendarName
                }
                val name = c.getString(CalendarContract.Attendees.ATTENDEE_NAME)
                if (name.isNotEmpty()) {
                    return@withContext name
                }
                val email = c.getString(CalendarContract.Attendees.ATTENDEE_EMAIL)
                if (email.isNotEmpty()) email else calendarName
            }
        }

    /// Create a meeting via the calendar app, for today
    suspend fun createMeetingInvite(): Intent {
        Logger2.log(MeetingsManager, LogLevel2.Debug, "createMeetingInvite")

        //Room properties for a scheduled or a personal room, depending on server support
        val caps = authManager.statusFlow.value.capabilities
        // Unless the user meets in a personal room the tenant supports (or the tenant has no
        // scheduled rooms), a scheduled room is used. Otherwise the user's personal room is used.
        val roomData = if (!settings.portalKeySync.isAutoAnswerAllowed(caps)) {
            withContext(Dispatchers.IO) { RoomPropertiesForScheduledRoom(this@MeetingsManager)() }
        } else {
            withContext(Dispatchers.IO) { RoomPropertiesForPersonalRoom(this@MeetingsManager)() }
        }
        return createInviteIntent(roomData.calendarInviteSubject, roomData.calendarInviteBody)
    }

    /// A calendar insert for today with this invite subject and text
    fun createInviteIntent(subject: String, body: String): Intent {
        //Start at the nearest 15 minute mark, lasting 30 minutes
        val rightNow = Calendar.getInstance()
        // Rounds to the nearest quarter hour. At minute 22, the remainder 7 is not below 7, so 8
        // is added and the start is :30. At minute 21, 6 is subtracted and the start is :15. At
        // minute 53, 7 is added, and Calendar.add carries into the next hour.
        val minuteMod = rightNow[Calendar.MINUTE] % 15
        rightNow.add(Calendar.MINUTE, if (minuteMod < 7) -minuteMod else 15 - minuteMod)

        val startTime = rightNow.timeInMillis
        rightNow.add(Calendar.MINUTE, 30)
        val endTime = rightNow.timeInMillis

        return Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            .putExtra(CalendarContract.Events.TITLE, subject)
            .putExtra(CalendarContract.Events.DESCRIPTION, body)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            .putExtra(Intent.EXTRA_EMAIL, "")
    }

    /// Generate a "uri" to fetch now's and today's events
    fun getTodayInstancesUri(): Uri {
        //Offset today's hours to return on-going meetings:
        val startTime = Calendar.getInstance()
        // Moving the window start back one hour keeps meetings that began within the last hour.
        startTime.add(Calendar.HOUR_OF_DAY, -1)

        val endTime = Calendar.getInstance()
        // Kotlin's indexed set calls Calendar.set(year, month, day, hour, minute, second). The
        // date stays today's, and the time becomes 23:59:59.
        // Milliseconds keep the current value.
        endTime[endTime[Calendar.YEAR], endTime[Calendar.MONTH], endTime[Calendar.DAY_OF_MONTH], 23, 59] =
            59

        // Instances needs the window as two path segments, begin millis then end millis, in that
        // order.
        val todayInstancesUri = with(CalendarContract.Instances.CONTENT_URI.buildUpon()) {
            appendPath(startTime.timeInMillis.toString())
            appendPath(endTime.timeInMillis.toString())

            build()
        }
        return todayInstancesUri
    }

    fun randomDigits(): String {
        val caps = authManager.statusFlow.value.capabilities

        // The range is empty when minimumRoomPinLength is 0 or less, which gives "". The upper bound is
        // exclusive, so '9'.code + 1 is needed to include 9.
        return (1..caps.minimumRoomPinLength)
            .map { Random.nextInt(from = '0'.code, until = '9'.code + 1).toChar() }
            .joinToString("")
    }
}

/**
 * A missing column or a SQL NULL comes back as "". This keeps the regex calls and the isNotEmpty
 * checks from ever seeing null.
 */
private fun Cursor.getString(col: String): String =
    this.getColumnIndex(col).let {
        if (it < 0 || this.isNull(it))  ""
        else this.getString(it) ?: ""
    }

/**
 * A missing column or NULL reads as 0, so an event with no ALL_DAY value counts as not all-day.
 */
private fun Cursor.getInt(col: String): Int =
    this.getColumnIndex(col).let {
        if (it < 0 || this.isNull(it))  0
        else this.getInt(it)
    }

/**
 * A missing or NULL BEGIN/END reads as 0L, not an error.
 */
private fun Cursor.getLong(col: String): Long =
    this.getColumnIndex(col).let {
        if (it < 0 || this.isNull(it))  0L
        else this.getLong(it)
    }
