/*
 * Keeps LiveData for a conference participant screen in step with the current room and the
 * participant profiles, and lets the user flip the room's members-only flag. Init starts two
 * collectors in viewModelScope. One follows the conference mode's non-empty apiNameOrEmpty to a
 * room flow and derives the room name, lock state and the moderator and lock-toggle permissions.
 * The other merges the profile list with the user's own profile. toggleRoomLock uses roomId, which
 * the first collector writes, so until the first room arrives it works with an empty id.
 */
package app.conference.moderator

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.capture2.SnapshotManager
import app.logging.log
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.ProfileDataSource
import app.network.ServiceController
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.MessageHelper
import app.mibevo.MibevoParticipant
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class ParticipantsViewModel(
    conferenceManager: ConnectionRepository,
    participantsManager: ProfileDataSource,
    internal val roomsManager: ContactsRepository,
    internal val snapshotManager: SnapshotManager,
    internal val conferenceMediaManager: ServiceController,
    internal val moderationManager: AuthSessionStore
) : BaseViewModel("ParticipantsViewModel") {

    /**
     * Outcomes the screen can receive through events; SwitchToModerator carries the room id to
     * switch to.
     */
    sealed class Action {
        data class SwitchToModerator(val roomId: String) : Action()
        object Dismissed : Action()
        object Cancelled : Action()
    }

    val events = ContactListData<Action>()
    val messages = ProgressLiveData()

    val roomName = MutableLiveData("")
    val participants = MutableLiveData<List<MibevoParticipant>>(emptyList())

    val canSwitchToModerator = MutableLiveData(false)
    val isLocked = MutableLiveData(false)
    val isLockToggleEnabled = MutableLiveData(false)

    /**
     * Written by the room collector for each new room and read by toggleRoomLock; stays empty
     * until the first room arrives.
     */
    var roomId = ""

    init {
        // Blank names are dropped and repeats are collapsed, so a new room flow is requested only
        // when the name changes, and flatMapLatest then drops the previous room's flow.
        val roomChanges = conferenceManager.observeMode()
                .filter { it.apiNameOrEmpty.isNotEmpty() }
                .map { it.apiNameOrEmpty }
                .distinctUntilChanged()
                .flatMapLatest { roomsManager.getRoomFlow(it) }

        viewModelScope.launch {
            // mapLatest cancels an unfinished update when a newer room arrives, so permission
            // values from an older room cannot land after a newer room's values.
            roomChanges.mapLatest { room ->
                log(this@ParticipantsViewModel, LogLevel2.Debug, "onRoomChanged: roomId = ${room.id}")
                this@ParticipantsViewModel.roomId = room.id
                roomName.setValue(room.displayName)
                isLocked.setValue(room.properties.isMembersOnly)

                val permissions = conferenceManager.getSettings()
                val conference = conferenceManager.observeMode().first()

                // Switching needs owner or admin rights and a conference without an external
                // parent; for example, an admin in a conference that has an external parent gets
                // false.
                canSwitchToModerator.setValue(
                        !conference.hasExternalParent() && (permissions.owner || permissions.admin))

                // The toggle is enabled only when hasAny is false, the room has a moderator pin,
                // role changes are allowed and the conference is not active.
                isLockToggleEnabled.setValue(
                        !permissions.hasAny &&
                                room.properties.hasModeratorPin &&
                                room.properties.isRoleChangeAllowed &&
                                !conferenceManager.isActive()
                )
            }.collect()
        }

        val contacts = participantsManager.getProfilesFlow()
        val me = participantsManager.getProfileFlow()

        // combine waits until both flows have emitted, then reruns on every change. Null entries
        // and a null own profile are skipped, and the merged list is sorted by name ignoring case,
        // so "bob" comes before "Carol".
        val participantsFlow: Flow<Unit> = contacts.combine(me) { list, self ->
            val participants = list.orEmpty().filterNotNull().toMutableList()
            if (self != null) participants.add(self)
            participants.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
            this@ParticipantsViewModel.participants.setValue(participants)
        }

        viewModelScope.launch {
            // The combined flow does nothing until collected, so this empty collect keeps the list
            // updating for the view model's lifetime.
            participantsFlow.collect {}
        }
    }

    fun toggleRoomLock() {
        log(this, LogLevel2.Debug, "toggleRoomLock")
        messages.bindToJob(viewModelScope.launch {
            // The read sits inside the try, so a failure here also shows the failure message.
            var wasMembersOnly = isLocked.value == true
            try {
                // The flag is flipped from the freshly requested properties rather than from the
                // cached isLocked; for example, a fetched true is written back as false.
                val properties = roomsManager.getRoomProperties(roomId, refresh = true)
                wasMembersOnly = properties.isMembersOnly
                roomsManager.updateRoomProperties(
                        roomId,
                        properties.copy(isMembersOnly = !properties.isMembersOnly)
                )
                log(this@ParticipantsViewModel, LogLevel2.Debug, "toggleRoomLock: success")
            } catch (error: Exception) {
                log(
                        this@ParticipantsViewModel,
                        LogLevel2.Error,
                        "toggleRoomLock: failed\n${error.message}\n${Log.getStackTraceString(error)}"
                )
                // The message follows the direction attempted: a room that was members-only and
                // failed to unlock shows the unlock failure text.
                if (wasMembersOnly) {
                    MessageHelper.showMessage(R.string.ROOMDETAIL__owner_unlock_failed_message)
                } else {
                    MessageHelper.showMessage(R.string.ROOMDETAIL__owner_lock_failed_message)
                }
            }
        }, R.string.TORBEVIK__processing)
    }

}
