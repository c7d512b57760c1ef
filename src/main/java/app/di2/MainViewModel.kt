package app.di2

import analytics.Analytics
import events.ContactCallType
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.isRegistered
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.mibevo.LogoutReason
import app.mibevo.MibevoConferenceRestartOptions
import app.mibevo.rooms.MibevoPortalParametersManager
import app.externalrequest.ExternalRequestManager
import app.externalrequest.processExternalRequest
import app.flows.toLiveData
import app.flows.withLatestFrom
import app.guest.GuestManager
import app.navigation.NavigationManager
import app.navigation.ScreenGroup
import app.net.response.PortalParameters
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import app.prefs.RemoteConfigSettings
import app.ui.base.BaseViewModel
import app.util.appContext
import app.utils.ContactListData
import app.utils.DeviceRootCheck
import app.utils.LogLevel2
import app.logging.Logger2
import com.mibevo.neomobile.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MainViewModel(
    navigationManager: NavigationManager,
    val conferenceManager: ConnectionRepository,
    val guestManager: GuestManager,
    val authManager: NetworkProvider,
    val connectionManager: NetworkState,
    portalParametersManager: MibevoPortalParametersManager,
    val analytics: Analytics,
    val externalRequestManager: ExternalRequestManager,
    remoteSettings: RemoteConfigSettings,
    val settings: PrefsStore
) : BaseViewModel("MainViewModel") {

    val loading = MutableLiveData(false)
    val screen = MutableLiveData<ScreenGroup>()
    val dialogData = MutableLiveData(ConferenceDialogData.DEFAULT)
    val displayName = MutableLiveData("")

    /**
     * Stays false until portal parameters pass the filter and domain check in init.
     */
    var dialogEnabled = false
    val dialogShown = ContactListData<Boolean>()

    val connectionStatus: LiveData<Boolean> = connectionManager.observeConnected().toLiveData(viewModelScope)

    val isRooted = MutableLiveData(false)

    init {
        navigationManager.screenState.onEach {
            screen.value = it.group
        }.launchIn(viewModelScope)

        // Bring the app back to the front when the account got logged in elsewhere
        authManager.statusFlow.onEach {
            if (it.logoutReason == LogoutReason.LoggedInElsewhere) {
                try {
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    appContext.startActivity(
                        Intent(
                            appContext,
                            MainActivity::class.java
                        ).addFlags(FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) {
                    // The failure is logged instead of rethrown, so this collector keeps running
                    // for later status changes.
                    Logger2.log(
                        this,
                        LogLevel2.Error,
                        "failed to bring activity to foreground\n" + e.message + '\n' + Log.getStackTraceString(e)
                    )
                }
            }
        }.launchIn(viewModelScope)

        // Conference dialog
        combine(
            conferenceManager.observeMode(),
            conferenceManager.observeStats()
        ) { conference, matcher ->
            conference to matcher
        }.filter { (_, matcher) ->
            matcher is ConferenceMatcher.ById
        }.map { (conference, _) ->
            conference
        }.withLatestFrom(authManager.statusFlow).onEach { (conference, authState) ->
            val state =
                conference.state as? ConferenceState.Finished ?: ConferenceState.DEFAULT
            // The exit result is reported only once, later emissions count as finished
            val result = if (state.started.compareAndSet(false, true)) {
                state.result
            } else {
                ExitReason.Finished
            }
            // Branches are checked in order and the first match wins. Every branch except else
            // hides the dialog by yielding DEFAULT. The smart cast to JoinRequest further down holds
            // only after the is check in the same && chain.
            val newDialogInfo = when {
                // Do not show dialog: the rejoin screen of the guest link takes over
                result == ExitReason.ConnectionLostReconnectable && (conference.source as? JoinSource.JoinRequest)?.request?.rendaFenScreenEnabled == true -> {
                    ConferenceDialogData.DEFAULT
                }

                // Do not show dialog
                result == ExitReason.ConnectionLost && authState.type.isRegistered() -> {
                    ConferenceDialogData.DEFAULT
                }

                // Do not show dialog when the conference was never joined
                !conference.joinedAtLeastOnce && conference.source is JoinSource.Contact -> {
                    ConferenceDialogData.DEFAULT
                }

                // Do not show dialog for a join request that needs no password
                !conference.joinedAtLeastOnce && conference.source is JoinSource.JoinRequest && authState.type.isRegistered() && !conference.source.passwordRequired && (result != ExitReason.RoomPinInvalid) -> {
                    ConferenceDialogData.DEFAULT
                }

                // Do not show dialog
                result == ExitReason.Booted && authState.logoutReason != LogoutReason.None -> {
                    ConferenceDialogData.DEFAULT
                }

                // Do not show dialog
                result == ExitReason.Booted && conference.source is JoinSource.IncomingCall -> {
                    ConferenceDialogData.DEFAULT
                }

                else -> ConferenceDialogData(
                    result,
                    state,
                    conference.source
                )
            }
            dialogData.value = newDialogInfo
            loading.value = false
            dialogShown.value = false

            // The post-call survey shows only for a finished conference that reached call state
            // with the survey enabled: now when there is no dialog, or when the result has no title
            // (MainActivity shows no error dialog for it); after an error dialog, when it is
            // dismissed (dismissDialog).
            if (conference.state is ConferenceState.Finished && conference.wasInCallStateAtLeastOnce && dialogEnabled) {
                if (newDialogInfo != ConferenceDialogData.DEFAULT && newDialogInfo.result?.title?.isEmpty() == true) {
                    dialogShown.value = true
                } else if (newDialogInfo == ConferenceDialogData.DEFAULT) {
                    dialogShown.value = true
                }
            }

        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // The root check runs off the main thread. Its result is assigned back in
            // viewModelScope.
            isRooted.value = withContext(Dispatchers.Default) { DeviceRootCheck.checkDeviceRooted() }
            Logger2.log(this@MainViewModel, LogLevel2.Debug, "check device is rooted = " + isRooted.value)
        }

        // Empty portal parameters are skipped unless logged in
        portalParametersManager.trackPortalCustomParameters()
            .filter { authManager.statusFlow.value.state.isLoggedIn || it != PortalParameters.EMPTY }
            .distinctUntilChanged()
            .onEach { portalParameters ->
                val domains = remoteSettings.domains.value
                // When the domain list is non-empty and lacks the portal domain, dialogEnabled
                // keeps its previous value. The domain is lowercased before the lookup, so list
                // entries must be lowercase to match.
                when {
                    domains.isEmpty() -> {
                        dialogEnabled =
                            remoteSettings.postCallSurveyEnabled.value && !portalParameters.postCallSurveyDisabledMobile
                    }

                    domains.contains(authManager.statusFlow.value.portal.host.lowercase()) -> {
                        dialogEnabled =
                            remoteSettings.postCallSurveyEnabled.value && !portalParameters.postCallSurveyDisabledMobile
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun dismissDialog() {
        viewModelScope.launch {
            dialogData.value = ConferenceDialogData.DEFAULT
            displayName.value = ""
            // With the survey enabled and a conference that reached call state, the survey is shown
            // and the guest session is not finished here.
            if (dialogEnabled) {
                // first() suspends until the mode flow emits once.
                if (conferenceManager.observeMode().first().wasInCallStateAtLeastOnce) {
                    dialogShown.value = true
                    return@launch
                }
            }
            viewModelScope.launch {
                FinishGuestSessionAction(this@MainViewModel).invoke()
            }
        }
    }

    fun resetDialog() {
        // Unlike dismissDialog, this always finishes the guest session.
        loading.value = false
        viewModelScope.launch {
            FinishGuestSessionAction(this@MainViewModel).invoke()
        }
    }

    fun processIntent(intent: Intent) {
        Logger2.log(this, LogLevel2.Debug, "processIntent: intent = $intent")
        // The extra marks an intent that was already handled
        if (intent.getBooleanExtra("ExternalRequestManager", false)) {
            Logger2.log(ExternalRequestManager, LogLevel2.Debug, "handleExternalRequest: intent already processed")
        } else {
            // This runs in the request manager's scope rather than viewModelScope, so clearing
            // this view model does not cancel it.
            externalRequestManager.scope.launch {
                externalRequestManager.processExternalRequest(intent)
            }
        }
    }

    fun retryConferenceCall(state: ConferenceState.Finished, options: MibevoConferenceRestartOptions?) {
        Logger2.log(
            this,
            LogLevel2.Debug,
            "retryConferenceCall: state = $state, options = $options"
        )
        displayName.value = ""
        analytics.trackJoinRequest(ContactCallType.Rejoin)
        viewModelScope.launch {
            state.block(options ?: MibevoConferenceRestartOptions.EMPTY)
        }

    }

    /**
     * DEFAULT means no dialog. Equality is by value, so any data with a null result and the
     * default state and source compares equal to DEFAULT.
     */
    data class ConferenceDialogData(
        val result: ExitReason? = null,
        val conferenceState: ConferenceState.Finished = ConferenceState.DEFAULT,
        val conferenceSource: JoinSource = JoinSource.NULL_SOURCE
    ) {
        companion object {
            val DEFAULT = ConferenceDialogData()
        }
    }
}
