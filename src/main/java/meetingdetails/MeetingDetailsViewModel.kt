/*
 * Holds the meeting passed in the arguments and exposes connectivity, join progress and media
 * state as LiveData for the fragment and its binding. User actions become MeetingDetailsEvent
 * values set on events, which the fragment turns into intents. Creating the view model also starts
 * collecting the call mode so that pendingJoin follows join progress, and calls setEnabled(false)
 * on the media controller.
 */
package meetingdetails

import analytics.Analytics
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import androidx.lifecycle.LiveData
import app.ui.base.BaseViewModel
import app.logging.Logger2
import app.utils.trackProgress
import kotlinx.coroutines.launch
import app.flows.toLiveData
import app.guest.GuestManager
import kotlin.coroutines.EmptyCoroutineContext
import app.meetings.Meeting
import app.network.ConnectionRepository
import app.network.NetworkState
import app.network.ServiceController
import app.util.CommonUtils
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData

class MeetingDetailsViewModel(
    arguments: Bundle,
    connectionManager: NetworkState,
    val guestManager: GuestManager,
    conferenceManager: ConnectionRepository,
    val conferenceMediaManager: ServiceController,
    val analytics: Analytics,
) : BaseViewModel("MeetingDetailsViewModel") {

    /**
     * From API 33 on, the class-checked getParcelable is used, and the older call is used before
     * that. A missing entry falls back to Meeting.EMPTY, so meeting is never null.
     */
    val meeting: Meeting =
        (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("meeting", Meeting::class.java)
            } else {
                arguments.getParcelable<Meeting>("meeting")
            }
        ) ?: Meeting.EMPTY

    val events: ContactListData<MeetingDetailsEvent> = ContactListData()

    val connected: LiveData<Boolean> =
        connectionManager.observeConnected().toLiveData(CommonUtils.getViewModelScope(this))

    val pendingJoin: ProgressLiveData = ProgressLiveData()

    val mediaState =
        conferenceMediaManager.observeHealth().toLiveData(CommonUtils.getViewModelScope(this))

    val cameraMuted =
        conferenceMediaManager.observeOptions().toLiveData(CommonUtils.getViewModelScope(this))

    val microphoneMuted =
        conferenceMediaManager.observeSnapshot().toLiveData(CommonUtils.getViewModelScope(this))

    init {
        // The collect below keeps this flow running in the view model scope until the view model
        // is cleared, and its values are discarded.
        val callState = conferenceManager.observeMode().trackProgress(pendingJoin) { it.state.isLive }

        CommonUtils.getViewModelScope(this).launch(EmptyCoroutineContext) {
            callState.collect { }
        }

        conferenceMediaManager.setEnabled(false)
    }

    fun shareMeeting() {
        Logger2.log(this, LogLevel2.Debug, "shareMeeting")
        // Only an empty description falls back to the location, which may carry the join link; a
        // blank but non-empty one is kept as is.
        val description =
            if (meeting.description.isNotEmpty()) meeting.description else meeting.location
        events.setValue(MeetingDetailsEvent.ShareMeeting(meeting.title, description))
    }

    fun openMeetingInfo() {
        Logger2.log(this, LogLevel2.Debug, "openMeetingInfo")
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, meeting.id.toLong())
        events.setValue(MeetingDetailsEvent.OpenMeetingInfo(uri))
    }

    /**
     * One-shot actions for the fragment: sharing carries text only, and opening info carries the
     * event URI.
     */
    sealed class MeetingDetailsEvent {
        data class ShareMeeting(val title: String, val description: String) : MeetingDetailsEvent()
        data class OpenMeetingInfo(val uri: Uri) : MeetingDetailsEvent()
    }
}
