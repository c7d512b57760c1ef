/*
 * Drives the SAML wait screen. On creation it shows any pending logout message and watches for
 * incoming external SAML requests and for connection status. Unless the progress store already
 * reports progress, it then posts an event that asks the screen to open the login page in a
 * browser. A request with a key and a web-URL portal is consumed and becomes a SAML connect call
 * whose progress is bound to stateStore. Each failure is recorded in analytics and then either
 * sends the user back to the main screen with a transient error or, for room problems, posts a
 * persistent error that needs a dialog.
 */
package ui.auth.saml

import analytics.Analytics
import events.AuthenticationType
import events.PortalLoginResult
import events.SamlWaitAction
import app.logging.Logger2
import app.flows.collectInScopeNow
import app.flows.launchNow
import app.flows.toLiveData
import app.navigation.NavigationManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import app.room.join.LoginMethod
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.MessageHelper
import app.utils.ProgressLiveData
import app.utils.trackProgress
import app.mibevo.AuthInfo
import app.mibevo.ConnectionState
import app.mibevo.LoginOutcome
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class LoginSamlViewModel(
    connectionManager: NetworkState,
    val settings: PrefsStore,
    val analytics: Analytics,
    val authManager: NetworkProvider,
    val navigationManager: NavigationManager,
) : BaseViewModel("LoginSamlViewModel") {
    /**
     * Carries UiEvent values to the screen; login() sets an OpenBrowser event here.
     */
    val events = ContactListData<UiEvent>()
    /**
     * Progress state fed both by the connect job bound in init and by the connection-status flow;
     * init reads its inProgress to decide whether to prompt for login.
     */
    val stateStore = ProgressLiveData()
    /**
     * Connection availability from the network state, exposed as LiveData tied to this view
     * model's scope.
     */
    val isConnected = connectionManager
        .observeConnected()
        .toLiveData(viewModelScope)
    /**
     * Errors that need a blocking dialog rather than a transient message; only RoomIsDisabled and
     * RoomIsFull set it.
     */
    val persistentErrors = MutableLiveData<PersistentError>()

    /**
     * Records a cancel action and returns to the main screen with empty auth info; most login
     * failures below also leave through here.
     */
    fun onCancel() {
        Logger2.log(this, LogLevel2.Debug, "cancel")
        analytics.trackSamlWaitAction(SamlWaitAction.Cancel)
        navigationManager.navigateToMainScreen(AuthInfo.Empty)
    }

    fun login() {
        Logger2.log(this, LogLevel2.Debug, "logIn")
        analytics.trackSamlWaitAction(SamlWaitAction.Retry)
        // prompt the user to log in again by firing [UiEvent.OpenBrowser] event
        val authInfo = navigationManager.authSessionState.value
        events.value = UiEvent.OpenBrowser(loginLink = authInfo.loginUrl)
    }

    init {
        // Any logout reason reported by the auth manager is shown once, when the view model is
        // created; an empty message shows nothing.
        val pendingMessage = authManager.getLogoutReason().message
        if (!pendingMessage.isEmpty()) {
            MessageHelper.showMessage(pendingMessage)
        }

        // Null values of externalRequest are skipped, so only real requests reach the handler.
        navigationManager
            .externalRequest
            .filterNotNull()
            .collectInScopeNow(viewModelScope) { request ->
                Logger2.log(this@LoginSamlViewModel, LogLevel2.Debug, "handleBrowserResult, request = $request")
                // A request needs a non-empty key and a web-URL portal; otherwise it is only
                // logged, left unconsumed, and no connection starts.
                if (request.key.value.isNotEmpty()
                    && request.portal.isWebUrl
                ) {
                    // The request is consumed before the connect job is launched.
                    navigationManager.consumeExternalSamlRequest()

                    // Binding the job to stateStore makes the screen show progress for as long as
                    // the connect call runs.
                    stateStore.bindToJob(viewModelScope.launchNow {
                        try {
                            analytics.trackPortalLoginRequest(
                                authType = AuthenticationType.Saml,
                                portal = request.portal
                            )
                            // Connects with the request's portal and key; autoLogin takes the
                            // saved preference as it is at this moment. Returning without an
                            // AuthLoginException counts as success.
                            authManager.connect(
                                method = LoginMethod.Saml(
                                    portal = request.portal,
                                    key = request.key
                                ),
                                autoLogin = settings.autologin.value
                            )
                            analytics.trackPortalLoginResult(PortalLoginResult.Success)
                        } catch (ex: AuthLoginException) {
                            // Every AuthLoginException is first recorded as UnknownError; some
                            // branches then record a second, more specific result, e.g.
                            // ConnectionLost records UnknownError and then ConnectionError.
                            analytics.trackPortalLoginResult(PortalLoginResult.UnknownError)

                            // In most branches onCancel navigates away first and the error message
                            // is shown afterwards.
                            when (ex.result) {
                                // An OK result inside the exception does nothing: no navigation
                                // and no message.
                                LoginOutcome.OK -> {}
                                LoginOutcome.ConnectionFailed -> {
                                    analytics.trackPortalLoginResult(PortalLoginResult.ConnectionError)
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.ERRORS__unable_to_establish_connection
                                    )
                                }
                                LoginOutcome.ConnectionLost -> {
                                    analytics.trackPortalLoginResult(PortalLoginResult.ConnectionError)
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_lost
                                    )
                                }
                                LoginOutcome.ConnectionTimeout -> {
                                    analytics.trackPortalLoginResult(PortalLoginResult.ConnectionError)
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.ERRORS__login_timeout
                                    )
                                }
                                // NoResponse, Terminated and MiscError add no analytics result
                                // beyond UnknownError.
                                LoginOutcome.NoResponse -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_no_response
                                    )
                                }
                                LoginOutcome.Terminated -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_terminated
                                    )
                                }
                                LoginOutcome.MiscError -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_misc_error_user
                                    )
                                }
                                // Wrong password and unknown user share the same analytics result
                                // and the same message.
                                LoginOutcome.InvalidPassword -> {
                                    analytics.trackPortalLoginResult(PortalLoginResult.WrongUserNamePassword)
                                    onCancel()
                                    MessageHelper.showError(R.string.ERROR__incorrect_username_or_password)
                                }
                                LoginOutcome.InvalidUser -> {
                                    analytics.trackPortalLoginResult(PortalLoginResult.WrongUserNamePassword)
                                    onCancel()
                                    MessageHelper.showError(R.string.ERROR__incorrect_username_or_password)
                                }
                                LoginOutcome.ServiceUnavailable -> {
                                    onCancel()
                                    MessageHelper.showError(R.string.ERRORS__service_unavailable)
                                }
                                // Room problems keep this screen open: no onCancel here; the
                                // dialog's OK button pops the back stack instead.
                                LoginOutcome.RoomIsDisabled -> persistentErrors.value = PersistentError(
                                    R.string.ERRORS__room_roomDisabledFaultHeading,
                                    R.string.ERRORS__room_roomDisabledFaultDescription
                                )
                                LoginOutcome.RoomIsFull -> persistentErrors.value = PersistentError(
                                    R.string.ERRORS__room_isFullHeading,
                                    R.string.MESSAGE__join_room_full
                                )
                                LoginOutcome.WebProxyAuthenticationRequired -> {
                                    onCancel()
                                    MessageHelper.showError(R.string.ERROR__web_proxy_auth_required)
                                }
                                LoginOutcome.Cancelled -> {
                                    onCancel()
                                    MessageHelper.showError(R.string.ERROR__network_unresponsive)
                                }
                                // TLS failure reuses the connection-failed message but, unlike
                                // ConnectionFailed, records no ConnectionError.
                                LoginOutcome.TlsFailed -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.ERRORS__unable_to_establish_connection
                                    )
                                }
                                LoginOutcome.CertificateVerificationFailed -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_certificate_verification_failed
                                    )
                                }
                                LoginOutcome.UnsupportedTenantVersion -> {
                                    onCancel()
                                    MessageHelper.showError(
                                        R.string.LOGIN__connection_unsupported_tenant_version
                                    )
                                }
                                else -> {
                                    // Outcomes not listed above fall back to the general login
                                    // failure message.
                                    analytics.trackPortalLoginResult(PortalLoginResult.UnknownError)
                                    onCancel()
                                    MessageHelper.showError(R.string.ERRORS__User_login_fail_general)
                                }
                            }
                        }
                    }, 0)
                }
            }

        // the screen shows progress while the connection is not idle
        authManager.statusFlow
            .map { it.connectionState !is ConnectionState.Idle }
            .trackProgress(stateStore) { it }
            .collectInScopeNow(viewModelScope) { }

        // Checked after both collectors are set up; an inProgress that is null or false opens the
        // browser prompt, so a running connection does not get a new login page.
        if (stateStore.value?.inProgress != true) {
            login()
        }
    }

    /**
     * Events sent through events; OpenBrowser carries the URL the screen should open.
     */
    sealed class UiEvent {
        data class OpenBrowser(val loginLink: String): UiEvent()
    }

    /**
     * Title and message are string resource IDs, which ErrorDialogObserver passes straight to
     * AlertDialog.Builder.
     */
    data class PersistentError(
        val title: Int,
        val message: Int,
    )
}
