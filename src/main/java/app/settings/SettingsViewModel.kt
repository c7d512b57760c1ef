/*
 * Keeps the settings screen state in LiveData, fed by coroutines started in init on
 * viewModelScope, which ends them when the view model is cleared. The auth status flow drives
 * loggedIn, canEdit and displayName. A single terms-of-service check sets tosAccepted or logs out.
 * The contact and profile flows are merged into profile. selectedItem is the selection shared with
 * SettingsGroupFragment.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diagnostics.DiagnosticsManager
import app.network.ContactsManager
import app.network.NetworkProvider
import app.network.ProfileDataSource
import app.logging.Logger2
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.mibevo.MibevoContact
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import tos.TosManager
import tos.TosResult

class SettingsViewModel(contactsManager: ContactsManager, participantsManager: ProfileDataSource, val tosManager: TosManager,
    val authManager: NetworkProvider, val diagnosticsManager: DiagnosticsManager)
    : BaseViewModel("SettingsViewModel")
{
    val events = ProgressLiveData()

    val profile = MutableLiveData(MibevoContact.EMPTY)

    val tosAccepted = MutableLiveData(false)

    val loggedIn = MutableLiveData(false)
    val canEdit = MutableLiveData(false)

    val displayName = MutableLiveData<String>("")

    val selectedItem = MutableLiveData(SettingsSection.None)

    init {
        viewModelScope.launch {
            // This runs for the view model's lifetime, and each status emission updates both flags
            // together.
            authManager.statusFlow.collect {
                loggedIn.value = it.state.isLoggedIn
                canEdit.value = it.capabilities.torbeVikEnabled
            }
        }

        viewModelScope.launch {
            // The portal is read once from the current status, so the terms check is not repeated
            // when the status later changes.
            val portal = authManager.statusFlow.value.portal
            when (tosManager.checkTos(portal, false, false)) {
                is TosResult.Initial -> {
                    tosAccepted.value = false
                }
                is TosResult.Accepted -> {
                    tosAccepted.value = true
                }
                is TosResult.Rejected -> {
                    // On rejection tosAccepted is left unchanged, so it stays at its initial
                    // false.
                    authManager.logout(true)
                }
            }
        }

        viewModelScope.launch {
            authManager.statusFlow.collect {
                displayName.value = it.portal.url
            }
        }

        viewModelScope.launch {
            // combine emits once both flows have emitted, then again on each new value from
            // either. A profile with an id wins. Example: a null participant, or one without an
            // id, yields the contact unchanged.
            contactsManager.getContactFlow().combine(participantsManager.getProfileFlow()) { contact, participant ->
                if (participant != null && participant.hasId()) {
                    MibevoContact(participant.id, participant.name)
                } else {
                    contact
                }
            }.collect {
                profile.value = it
            }
        }
    }

    fun selectDetailsItem(item: SettingsSection) {
        Logger2.log(this, LogLevel2.Debug, "selectDetailsItem: item = $item")

        // Setting the value only when it differs keeps observers from being notified again for the
        // same section.
        if (selectedItem.value != item) {
            selectedItem.value = item
        }
    }

    /** Builds the diagnostics archive and offers it for sending; launched by GenerateDiagnosticsBlock. */
    suspend fun generateDiagnostics(context: Context) {
        // This runs in the caller's coroutine, so any exception from sendReport reaches the
        // caller.
        diagnosticsManager.sendReport(context)
    }
}
