/*
 * Drives the portal login screen. The typed URL is made into a portal and checked in order: web
 * format, current connectivity, then the available auth types. On success the portal is saved to
 * history, made current and handed to navigation. Each failure sets portalState to a message and
 * reports an Error authentication type. loading is set inside the check but cleared only in
 * checkPortal's completion handler, so doCheckPortal relies on running through checkPortal.
 * portalState also shows the logout reason at start and any unshown NotLoggedIn reason from the
 * status flow, and it is cleared when the URL is edited.
 */
package app.portal

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import events.AuthenticationType
import input.InputSource
import app.contacts.ContactsList
import app.flows.launchNow
import app.flows.toLiveData
import app.logging.Logger2
import app.navigation.NavigationManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.UiText
import app.mibevo.messageFor
import app.mibevo.LoginState
import app.mibevo.LoginType
import app.mibevo.MibevoPortal
import com.mibevo.MibevoClient.Endpoint.User.UserGetAuthTypesResult
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.AuthGetTypesException
import kotlinx.coroutines.flow.first

class LoginPortalViewModel(
    val settings: PrefsStore,
    val authManager: NetworkProvider,
    val navigationManager: NavigationManager,
    val connectionManager: NetworkState,
    val analytics: Analytics,
) : BaseViewModel("LoginPortalViewModel") {

    /**
     * Read only when the check coroutine fails, where it is logged to analytics as a label.
     */
    @JvmField var textSource: InputSource = InputSource.LocalStorage
    val navigationEvent = ContactListData<ContactsList>()

    val loading = MutableLiveData(false)

    val keepSignedIn: MutableLiveData<Boolean> = settings.autologin.observable
    val portalUrl: MutableLiveData<String> = MutableLiveData(navigationManager.portalState.value.url)
    /**
     * Snapshot of at most the first four history entries, taken at construction; it does not
     * change when doCheckPortal reorders the history.
     */
    val recentPortals: List<String> = settings.portalHistory.get().take(4)

    val portalState = MutableLiveData<UiText>(authManager.getLogoutReason().message)

    init {
        // Skips the first callback, which observeForever delivers at once for the value set at
        // construction, so the initial logout reason is not wiped straight away.
        var initialUrl = true
        portalUrl.observeForever {
            if (initialUrl) initialUrl = false else portalState.value = UiText.EMPTY
        }

        val state = authManager.statusFlow
        viewModelScope.launchNow {
            state.collect {
                val loginState = it.state
                if (loginState is LoginState.NotLoggedIn) {
                    // The reason is shown only once
                    if (loginState.reasonShown.compareAndSet(false, true)) {
                        portalState.value = loginState.reason.messageFor(false)
                    }
                }
            }
        }
    }

    val connected = connectionManager.observeConnected().toLiveData(viewModelScope)

    private suspend fun doCheckPortal(portal: MibevoPortal) {
        Logger2.log(this, LogLevel2.Debug, "doCheckPortal: portal = $portal, keepLoggedIn = ${keepSignedIn.value}")

        loading.value = true
        portalState.value = UiText.EMPTY
        // Each failed check returns early and leaves loading set; the completion handler in
        // checkPortal clears it.
        if (!portal.isWebUrl) {
            analytics.trackAuthenticationType(AuthenticationType.Error)
            portalState.value = UiText.fromResource(R.string.LOGIN__invalid_portal_alt)
            return
        }

        // first() reads the current connectivity value instead of waiting for a change.
        if (!connectionManager.observeConnected().first()) {
            analytics.trackAuthenticationType(AuthenticationType.Error)
            portalState.value = UiText.fromResource(R.string.ERRORS__alert_noInternetConnectionMessage)
            return
        }

        val getTypesResult = try {
            authManager.getAuthInfo(portal)
        } catch (ex: AuthGetTypesException) {
            analytics.trackAuthenticationType(AuthenticationType.Error)
            // An OK result carried by the exception clears the message instead of showing an
            // error. The no-interface and connection-lost results both show the offline message.
            portalState.value = when (ex.result) {
                UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK -> UiText.EMPTY
                UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion ->
                    UiText.fromResource(R.string.LOGIN__connection_unsupported_tenant_version)
                UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface,
                UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost ->
                    UiText.fromResource(R.string.ERRORS__alert_noInternetConnectionMessage)
                else -> UiText.fromResource(R.string.PORTAL__get_auth_type_error)
            }
            return
        }

        Logger2.log(this, LogLevel2.Debug, "doCheckPortal: auth info = $getTypesResult")

        // An empty result means the portal offers no login type, so it is reported as a general
        // login failure.
        if (getTypesResult.isNotEmpty()) {
            /**
             * Move the portal to the top of the history list
             */
            val history = settings.portalHistory.get().toMutableList().apply {
                // Removing before inserting keeps each URL in the list once; for example, [a, b,
                // c] with portal b becomes [b, a, c].
                remove(portal.url)
                add(0, portal.url)
            }
            // Settings are written only on success, so a URL that fails never enters the history.
            settings.portalKey.set(portal)
            settings.portalHistory.set(history)

            navigationManager.openPortal(portal)
            // Set after openPortal and holds the fetched auth info for the opened portal.
            navigationManager.authSessionState.value = getTypesResult

            when (getTypesResult.type) {
                LoginType.Saml -> analytics.trackAuthenticationType(AuthenticationType.Saml)
                else -> analytics.trackAuthenticationType(AuthenticationType.Portal)
            }
        } else {
            analytics.trackAuthenticationType(AuthenticationType.Error)
            portalState.value = UiText.fromResource(R.string.ERRORS__User_login_fail_general)
        }
    }

    fun backToLanding() {
        Logger2.log(this, LogLevel2.Debug, "backToLanding")
        // Clears the navigation event before switching to the empty portal.
        navigationEvent.value = ContactsList.Empty
        navigationManager.openPortal(MibevoPortal.EMPTY)
    }

    fun checkPortal() {
        navigationEvent.value = ContactsList.Empty
        // A null keepSignedIn value is logged as false.
        analytics.logEvent("PortalScr", "KeepSignedIn", analytics.formatBoolean(keepSignedIn.value ?: false))
        viewModelScope.launchNow {
            // A null URL becomes empty. Whitespace and one trailing slash are dropped, so " host/
            // " becomes "host".
            val portal = MibevoPortal(portalUrl.value.orEmpty().trim().removeSuffix("/"))
            doCheckPortal(portal)
        }.invokeOnCompletion { e ->
            if (e != null) {
                analytics.logEvent("PortalScr", "Portalurl", textSource.label())
                analytics.trackAuthenticationType(AuthenticationType.Error)
                portalState.value = UiText.fromString(e.localizedMessage)
            }
            // Runs on both success and failure, and it is the only place loading is cleared.
            loading.value = false
        }
    }
}
