/*
 * Holds the state behind the meetings screen: authorization, connectivity, calendar permission,
 * progress, errors and today's meetings. Today's meetings come from the manager's tracking flow
 * collected in viewModelScope, and can also be reloaded on demand or by a refresh loop the caller
 * runs. Failures go into persistentError, which stays set until something clears it; meeting
 * invite intents go out through intentEvents.
 */
package me

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.meetings.Meeting
import app.meetings.MeetingsManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger2
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

class MeetingsViewModel(
	connectionManager: NetworkState,
	val permissionsManager: PermissionsManager,
	private val settings: PrefsStore,
	private val authManager: NetworkProvider,
	private val meetingsManager: MeetingsManager
) : BaseViewModel("MeetingsViewModel") {

	companion object {
		const val REQUEST_NONE = 0

		/**
		 * 15 minutes, that is 900000 ms.
		 */
		val REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15)
	}

	sealed class Event {
		data class ShowMeetingInvite(val intent: Intent) : Event()
	}

	val intentEvents = ContactListData<Event>()

	/**
	 * Read once from the current status at construction; nothing shown here updates it when
	 * capabilities change later.
	 */
	val isAuthorized = MutableLiveData(
		authManager.statusFlow.value.capabilities.scheduledRoomEnabled ||
			authManager.statusFlow.value.capabilities.createPublicRoomEnabled
	)

	val errorMessage = MutableLiveData<UiText?>()
	// The calendar-access prompt, shown while the permission is not granted; pressing it asks for it.
	val messageEvent = MutableLiveData<UiText?>(UiText.fromResource(R.string.MEETINGS__permission_button))

	val isConnectedLive =
		connectionManager.observeConnected().toLiveData(viewModelScope)

	val permissionState: LiveData<PermissionState> =
		permissionsManager.trackPermissions(PermissionsManager.calendarPermissions)
			.toLiveData(viewModelScope)

	val createProgress = ProgressLiveData()
	val refreshProgress = ProgressLiveData()

	data class PersistentError(val title: Int, val message: Int)

	val persistentError = MutableLiveData<PersistentError?>()

	val todayMeetings = MutableLiveData<List<Meeting>>(emptyList())

	init {
		// With no lifecycle owner this observer logs every permission state change while the view
		// model lives.
		permissionState.observeForever { Logger2.log(this, LogLevel2.Debug, "permissionState - $it") }
	}

	init {
		val todayMeetingsFlow = meetingsManager.trackTodayMeetings()
		viewModelScope.launch(EmptyCoroutineContext) {
			// Runs until viewModelScope is cancelled, replacing the list with each emission.
			todayMeetingsFlow.collect { todayMeetings.value = it }
		}
	}

	fun showCreateMeetingError() {
		// The current capabilities decide which of two title and message pairs is shown.
		when (settings.portalKeySync.isAutoAnswerAllowed(authManager.statusFlow.value.capabilities)) {
			true -> persistentError.setValue(PersistentError(R.string.MEETINGS__create_meeting_error_title, R.string.MEETINGS__create_meeting_error_message))
			false -> persistentError.setValue(PersistentError(R.string.ERRORS__room_heading_roomCreationFailed, R.string.ERRORS__room_couldnotCreateRoToScheduleMeeting))
		}
	}

	/**
	 * Never returns on its own: the first reload comes one interval after the call, so a call at
	 * minute 0 reloads at 15, 30, 45 and so on until the caller's coroutine is cancelled.
	 */
	suspend fun refreshTodayMeetingsLoop() {
		Logger2.log(this, LogLevel2.Debug, "refreshTodayMeetingsLoop")
		delay(REFRESH_INTERVAL_MS)
		while (true) {
			Logger2.log(this, LogLevel2.Debug, "refreshTodayMeetingsLoop: refresh")
			// LiveData.setValue must run on the main thread, so the calling coroutine has to be on
			// it.
			todayMeetings.value = meetingsManager.getTodayMeetings()
			delay(REFRESH_INTERVAL_MS)
		}
	}

	fun refreshTodayMeetings() {
		// Launched in viewModelScope, so the reload is not tied to the caller and is cancelled
		// when the view model is cleared.
		viewModelScope.launch(EmptyCoroutineContext) {
			todayMeetings.value = meetingsManager.getTodayMeetings()
		}
	}

	/** Runs in the caller's coroutine, so the caller's progress lasts until the invite is built. */
	suspend fun createNewMeeting() {
		try {
			val inviteIntent = meetingsManager.createMeetingInvite()
			intentEvents.setValue(Event.ShowMeetingInvite(inviteIntent))
			Logger2.log(this@MeetingsViewModel, LogLevel2.Debug, "createMeeting: success")
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			Logger2.log(this@MeetingsViewModel, LogLevel2.Debug, "createMeeting: failed: ${e.message}")
			showCreateMeetingError()
		}
	}

	/** Without a connection no room can be set up for the meeting. */
	fun onCreateMeetingOffline() {
		persistentError.setValue(PersistentError(R.string.ERRORS__room_heading_roomCreationFailed, R.string.ERRORS__alert_noInternetConnectionMessage))
	}
}
