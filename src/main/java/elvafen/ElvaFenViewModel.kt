/*
 * Backs a guest join screen: it turns each joinable guest session into screen state (display name,
 * caption, mute controls, status text) and performs the join. The init block binds manager flows
 * to LiveData on viewModelScope, and each new session id drives onJoinRequestChanged, which stores
 * joinRequest for join() to read. join() checks connection, name and terms state, then accepts
 * terms and, inside a navigation lock, keeps a notification alive while it saves media state, logs
 * in and hands the request to the conference manager. An AuthLoginException on that path logs out
 * and sets statusText.
 */
package elvafen

import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.contacts.ContactsList
import kotlinx.coroutines.coroutineScope
import app.diagnostics.DiagnosticsManager
import app.logging.log
import events.ContactCallType
import app.externalrequest.Destination
import app.flows.toLiveData
import app.guest.GuestManager
import app.guest.GuestSession
import app.hardwaretest.HardwareTestManager
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.network.ViewProvider
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.systemstate.SystemStateManager
import app.torbevik.TorbevikManager
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.UiText
import app.utils.trackProgress
import app.mibevo.LoginState
import app.mibevo.messageFor
import app.mibevo.MibevoPortal
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import tos.HasTosRequest
import tos.TosManager
import tos.TosRequest

/**
 * connectionManager, systemStateManager and hardwareTestManager are only read while building
 * LiveData during construction, so they are not kept as properties.
 */
class ElvaFenViewModel(
    connectionManager: NetworkState,
    private val settings: PrefsStore,
    private val analytics: Analytics,
    internal val tosManager: TosManager,
    private val authManager: NetworkProvider,
    internal val guestManager: GuestManager,
    internal val navigationManager: NavigationManager,
    private val conferenceManager: ConnectionRepository,
    internal val permissionsManager: PermissionsManager,
    internal val diagnosticsManager: DiagnosticsManager,
    internal val conferenceMediaManager: ServiceController,
    private val localDevicesManager: ViewProvider,
    internal val torbevikManager: TorbevikManager,
    systemStateManager: SystemStateManager,
    hardwareTestManager: HardwareTestManager,
    private val keepAliveManager: KeepAliveManager,
) : BaseViewModel("ElvaFenViewModel") {

    val isLoading = MutableLiveData(false)

    val menuEvents = ContactListData<MenuState>()
    val contactList = ContactListData<ContactsList>()

    val displayName = MutableLiveData("")
    /**
     * Kept in sync by the displayName observer in init, so it is true only while the name is
     * non-blank.
     */
    val isNameValid = MutableLiveData(false)

    val statusText = MutableLiveData<UiText>(UiText.EMPTY)

    /**
     * Shared by the per-session job, the join job and the conference-mode tracking, so all three
     * report into one progress value.
     */
    val loadingProgress = ProgressLiveData()

    val microphoneState = conferenceMediaManager.observeSnapshot().toLiveData(viewModelScope)
    val cameraState = conferenceMediaManager.observeOptions().toLiveData(viewModelScope)

    /**
     * join() proceeds only when this is exactly true; null before the first emission counts as not
     * connected.
     */
    val isConnected = connectionManager.observeConnected().toLiveData(viewModelScope)

    val showCaption = MutableLiveData(false)
    val microphoneDisabled = MutableLiveData(false)
    val cameraDisabled = MutableLiveData(false)

    /**
     * join() passes the current value to acceptTos unless the request has tosDisabled set.
     */
    val tosRequest = MutableLiveData(TosRequest.EMPTY)
    val hasPendingRequest = MutableLiveData(false)
    val showHardwareTest: LiveData<Boolean>
    /**
     * Null until the first joinable session arrives, and join() does nothing while it is null.
     */
    var joinRequest: Destination.JoinRoom? = null

    init {
        systemStateManager.trackAccessibilityTalkBack().toLiveData(viewModelScope)

        // The hardware test is offered while a test session is under way (started, not completed).
        showHardwareTest = hardwareTestManager.getSessionState()
            .map { it.isActive }
            .toLiveData(viewModelScope)

        // Every status other than NotLoggedIn replaces statusText with the current logout reason
        // message.
        viewModelScope.launch {
            authManager.statusFlow
                .filter { value -> value.state !is LoginState.NotLoggedIn }
                .collect {
                    statusText.value = authManager.getLogoutReason().message
                }
        }
        // Sessions are compared by id only, so later emissions of the same session with changed
        // fields are ignored. collectLatest cancels an unfinished onJoinRequestChanged when a new
        // session arrives, and coroutineScope keeps the collector suspended until that child
        // finishes.
        viewModelScope.launch {
            guestManager.sessionState
                .distinctUntilChanged { old, new -> old.id == new.id }
                .filter { it.isJoinable }
                .collectLatest { session ->
                    coroutineScope {
                        loadingProgress.bindToJob(launch { onJoinRequestChanged(session) }, 0)
                    }
                }
        }
        // Writing only when validity changes avoids redundant emissions. A whitespace-only name
        // counts as invalid.
        displayName.observeForever { name ->
            val isValid = !name.isNullOrBlank()
            if (isNameValid.value != isValid) {
                isNameValid.value = isValid
            }
        }
        viewModelScope.launch {
            // The empty collect only keeps the flow running; the effect is trackProgress updating
            // loadingProgress, keyed on state.isLive.
            conferenceManager.observeMode().trackProgress(loadingProgress) { it.state.isLive }.collect { }
        }
    }

    private suspend fun onJoinRequestChanged(session: GuestSession) {
        log(LogLevel2.Debug, "onJoinRequestChanged: session = $session")

        joinRequest = session.joinRequest
        // Cross-tenant sessions show the caption.
        showCaption.value = session.crossTenant
        with(session.joinRequest) {
            // fall back to the saved guest name, then to the device name
            userDisplayName.ifEmpty { settings.guestName.get() }
                .also {
                    // Example: with an empty userDisplayName and an empty saved guest name, the
                    // field shows Build.MANUFACTURER and Build.MODEL joined by a space.
                    displayName.value = it.takeIf { it.isNotEmpty() }
                        ?: Build.MANUFACTURER + " " + Build.MODEL
                }
            microphoneDisabled.value = !showMicrophoneMuteControl
            cameraDisabled.value = !showCameraMuteControl
            hasPendingRequest.value = extra.ap
            session.run {
                // compareAndSet makes the error message appear at most once per session object,
                // even if this handler runs again for it.
                if (consumedExtLoginFail.compareAndSet(false, true)) {
                    if (extLoginFailed) {
                        statusText.postValue(UiText.fromResource(R.string.LOGIN__extdata_login_error_message))
                    }
                }
            }
        }
        // coroutineScope waits for any coroutines joinRequestChangedCoroutine launches into this
        // scope, so show() runs only after they finish.
        coroutineScope {
            joinRequestChangedCoroutine(this, session)
        }
        localDevicesManager.show()
    }

    fun join() {
        log(LogLevel2.Debug, "join")
        // Checks run in order: request present, connected, valid name. Each failure returns
        // quietly, leaving contactList unchanged.
        val request = joinRequest ?: return
        if (isConnected.value != true) {
            log(LogLevel2.Debug, "join: cancelled, not connected")
            return
        }
        if (isNameValid.value != true) {
            log(LogLevel2.Debug, "join: cancelled, name is not valid")
            return
        }

        contactList.value = ContactsList.JoinStarted
        // A null terms request stops the join after contactList was already set to JoinStarted.
        val tos = tosRequest.value ?: return log(LogLevel2.Debug, "join: tos error")

        analytics.trackJoinRequest(
            type = ContactCallType.RoomLink,
            portal = request.portal,
        )
        loadingProgress.bindToJob(viewModelScope.launch {
            // Terms are accepted before the navigation lock is taken.
            if (request.tosDisabled.not()) {
                tosManager.acceptTos(tos)
            }
            navigationManager.lockNavigation {
                try {

                    // Launched as a child of this scope so that the cancel in finally ends the
                    // notification collection.
                    this.launch {
                        keepAliveManager.requestNotification(
                            KeepAliveNotificationRequest(
                                priority = 2,
                                force = true,
                                text = UiText.fromResource(R.string.CONFERENCESERVICE__conference_in_progress),
                                textPriority = 1
                            )
                        ).collect { }
                    }

                    // Media state is saved before logging in, and the conference is handled only
                    // after a successful login. A null display name logs in with an empty string.
                    guestManager.saveMediaState()
                    guestManager.logIn(name = displayName.value ?: "")
                    conferenceManager.handle(dialog = request)

                } catch (error: AuthLoginException) {

                    log(LogLevel2.Error, "join: failed\n${error.message}\n${Log.getStackTraceString(error)}")
                    analytics.trackJoinResult(
                        result = "guestAuth_${error.result.name}",
                        roomPortal = request.portal,
                        portal = request.portal,
                    )
                    // Logs out with invalidateJwtToken set to false, then builds the message from
                    // the failure result and the connection state, with null treated as
                    // disconnected.
                    authManager.logout(invalidateJwtToken = false)
                    statusText.value = error.result.messageFor(isConnected.value ?: false)

                } finally {
                    // Runs on success and on failure, cancelling this scope and with it the
                    // keep-alive collection launched above.
                    this.coroutineContext.cancel()
                }
            }
        }, 0)
    }

    /**
     * ShowMenu is the only state defined here; it carries whether integrations are available.
     */
    sealed class MenuState {
        data class ShowMenu(val integrationsAvailable: Boolean) : MenuState()
    }
}
