/*
 * Backs a contact details screen: it reads a contact id from the bundle, chooses which contact
 * flow to follow, and copies each emitted contact into LiveData fields that the view binds to. The
 * loading field carries the flag for showing the user's own contact. That flag is combined with
 * the session status to set isSelf. Coroutines in viewModelScope reload the current contact every
 * five seconds and mirror the connection state, while the media, camera and mic flows are exposed
 * as LiveData.
 */
package contactdetails

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.extensions.toFlow
import app.flows.toLiveData
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.mibevo.SessionTypes
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.UiText
import app.mibevo.ContactPresence
import app.mibevo.MuteState
import app.mibevo.MibevoContact
import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ContactDetailsViewModel(
    bundle: Bundle,
    connectionManager: NetworkState,
    authManager: NetworkProvider,
    val contactsManager: ContactsManager,
    private val conferenceManager: ConnectionRepository,
    val conferenceMediaManager: ServiceController,
    val analytics: Analytics
) : BaseViewModel("ContactDetailsViewModel") {

    /**
     * orEmpty turns a missing "id" into an empty string, so the checks in init never see null.
     */
    private val contactId = bundle.getString("id").orEmpty()

    sealed class ViewEvent {
        object Idle : ViewEvent()
    }

    val events = ContactListData<ViewEvent>()

    val loading = MutableLiveData<Boolean>(false)
    val contact = MutableLiveData<MibevoContact>(MibevoContact.EMPTY)

    val primaryLabel = MutableLiveData<UiText>(UiText.EMPTY)
    val primaryText = MutableLiveData<Boolean>(false)
    val secondaryLabel = MutableLiveData<UiText>(UiText.EMPTY)
    val secondaryText = MutableLiveData<Boolean>(false)

    val firstEntry = MutableLiveData<UiText>(UiText.EMPTY)
    val secondEntry = MutableLiveData<UiText>(UiText.EMPTY)
    val thirdEntry = MutableLiveData<UiText>(UiText.EMPTY)

    val secondOption = MutableLiveData<UiText>(UiText.EMPTY)
    val firstOption = MutableLiveData<UiText>(UiText.EMPTY)

    val isSelf = MutableLiveData<Boolean>(false)

    val snackbar = ProgressLiveData()

    val connected = MutableLiveData<Boolean>(false)
    val available = MutableLiveData<Boolean>(false)

    val mediaState: LiveData<MibevoVoiceOnlyState> = conferenceMediaManager.observeHealth().toLiveData(viewModelScope)
    val cameraState: LiveData<MuteState> = conferenceMediaManager.observeOptions().toLiveData(viewModelScope)
    val micState: LiveData<MuteState> = conferenceMediaManager.observeSnapshot().toLiveData(viewModelScope)

    init {
        // Follows the user's own contact when no id was given or the id is the user's own,
        // otherwise the contact with the given id.
        val selectedContacts = contactsManager.getContactFlow()
            .map { it.id == contactId || contactId.isEmpty() }
            .distinctUntilChanged()
            .flatMapLatest {
                // loading receives the own-contact flag rather than a fetch state, and the isSelf
                // combination below reads it back through toFlow.
                loading.value = it
                if(it) {
                    contactsManager.getContactFlow()
                } else {
                    // filterNotNull drops null results, so until the contact is found the fields
                    // keep their previous values, starting from the EMPTY defaults.
                    contactsManager.getContactById(contactId).filterNotNull()
                }
            }

        viewModelScope.launch {
            selectedContacts.collect {
                contact.value = it

                primaryLabel.value = UiText.fromString(it.title)
                // True only when the title contains a space, so "Sales Lead" gives true and
                // "Manager" gives false.
                primaryText.value = it.title.contains(" ")

                secondaryLabel.value = UiText.fromString(it.department)
                secondaryText.value = it.department.contains(" ")

                // getOrNull passes null to UiText.fromString for a missing entry instead of
                // throwing. With one email, firstEntry gets it and secondEntry gets null.
                firstEntry.value = UiText.fromString(it.emails.getOrNull(0))
                secondEntry.value = UiText.fromString(it.emails.getOrNull(1))
                // Index 2 of telephones goes here, while indices 0 and 1 feed firstOption and
                // secondOption below.
                thirdEntry.value =
                    UiText.fromString(it.telephones.getOrNull(2))

                val callOpt1 = it.telephones.getOrNull(1)
                secondOption.value = UiText.fromString(callOpt1)
                val callOpt2 = it.telephones.getOrNull(0)

                firstOption.value = UiText.fromString(callOpt2)

                // Both Available and InterestedInChat count as available.
                available.value =
                    it.presenceState == ContactPresence.Available || it.presenceState == ContactPresence.InterestedInChat
            }
        }

        viewModelScope.launch {
            authManager.statusFlow
                .combine(loading.toFlow()) {status, isSelf ->

                    val roomOnly = SessionTypes.isRoomOnly(status.type)
                    val dialIn = SessionTypes.isDialIn(status.type)
                    // Only the own contact in a session that is neither room-only nor dial-in is
                    // self. The own contact in a room-only session gives false.
                    this@ContactDetailsViewModel.isSelf.value = !roomOnly && !dialIn && isSelf
                }
                .collect { }
        }

        viewModelScope.launch {
            refreshContactLoop()
        }

        viewModelScope.launch {
            connectionManager.observeConnected().collect { connected.value = it }
        }

        // Runs once when the view model is created, after the collectors are launched.
        conferenceMediaManager.setEnabled(false)
    }


    // Reloads the shown contact every five seconds.
    private suspend fun refreshContactLoop() {
        // The first reload comes five seconds after creation. contact.value is read on each pass,
        // so the reload follows whichever contact is shown, until viewModelScope is cancelled.
        delay(5000)
        while (true) {
            contact.value?.let {
                contactsManager.loadContact(it.id, true)
            }
            delay(5000)
        }

    }

    /**
     * Launches conferenceManager.disconnect for the given contact in viewModelScope, so the caller
     * does not wait for it.
     */
    fun startDirectCall(contact: MibevoContact) {
        viewModelScope.launch {
            conferenceManager.disconnect(contact)
        }
    }
}
