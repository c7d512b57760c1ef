/*
 * Picks the screen the app shows by merging login status, guest session, conference state and a
 * pending SAML request into `screenState`. Each source has a collector that stores its latest
 * value and pokes a conflated `refreshChannel`. One startup coroutine shows the splash, waits for
 * the EULA, asks for notification permission and tries auto-login, then completes `pendingJob`.
 * After that it calls `navigate` once per signal on the channel, guarded by `navigationQueue`.
 * `lockNavigation`, `openPortal` and `navigateToMainScreen` let callers run blocks through the
 * same queue or change state and trigger a fresh pass.
 */
package app.navigation

import android.os.Build
import android.os.SystemClock
import android.util.Log
import analytics.Analytics
import app.externalrequest.Destination
import app.flows.RefCountMutex
import app.guest.GuestManager
import app.guest.GuestSession
import app.navigation.Screen.*
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ViewProvider
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import app.prefs.PrefsStore
import app.room.join.LoginMethod
import app.scope.ClientConfig
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.AuthInfo
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.LoginOutcome
import app.mibevo.LoginState
import app.mibevo.LoginType
import app.mibevo.MibevoPortal
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import events.AuthenticationType
import events.PortalLoginResult
import app.logging.Logger2

/**
 * `guestManager`, `conferenceManager` and `permissionsManager` are only used inside `init`, so
 * they are not kept as properties.
 */
class NavigationManager(
    private val scope: ClientConfig,
    private val settings: PrefsStore,
    private val authManager: NetworkProvider,
    guestManager: GuestManager,
    conferenceManager: ConnectionRepository,
    private val analytics: Analytics,
    private val localDevicesManager: ViewProvider,
    permissionsManager: PermissionsManager,
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "NavigationManager"
    }

    /**
     * Shared by the refresh loop, which enters through `zeroReferenceLock`, and by
     * `lockNavigation` blocks, which enter through `newReferenceLock`.
     */
    private val navigationQueue = RefCountMutex()
    /**
     * This and the next two fields are written by the collectors in `init` and read only by
     * `navigate`.
     */
    private var guestSession: GuestSession = GuestSession.EMPTY
    private var conference: Conference = Conference.Empty
    private var conferenceTransferState: ConferenceMatcher = ConferenceMatcher.ById()

    /** Completes once startup and auto-login are done; lockNavigation callers wait for it. */
    val pendingJob = Job()
    /**
     * Conflated, so a burst of updates before the loop drains it collapses into one pending
     * `navigate` pass. `trySend` never fails for lack of space, and signals sent during startup
     * are kept as a single item.
     */
    private val refreshChannel = Channel<Unit>(Channel.CONFLATED)

    /**
     * Only the startup coroutine and `navigate` write this.
     */
    val screenState = MutableStateFlow(Screen.Splash)
    /**
     * Seeded from the stored portal; `navigate` may replace it with the guest join portal, the
     * SAML request portal or the logged-in portal.
     */
    val portalState = MutableStateFlow(settings.portalKey.value)
    val authSessionState = MutableStateFlow(AuthInfo.Empty)
    /**
     * Read by `navigate` only while not logged in; cleared through `consumeExternalSamlRequest`.
     */
    val externalRequest = MutableStateFlow<Destination.SamlLogin?>(null)
    /** Signals a new external request; each signal runs one more navigate. */
    val externalRequestUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Only triggers a refresh; `navigate` reads `statusFlow.value` itself, so it always sees
        // the current status.
        scope.launch(EmptyCoroutineContext) {
            authManager.statusFlow.collect { auth ->
                Logger2.log(Companion, LogLevel2.Debug, "auth session = $auth")
                refreshChannel.send(Unit)
            }
        }
        // `UNDISPATCHED` runs this collector right away up to its first suspension, so
        // `guestSession` can be set before `init` returns.
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            guestManager.sessionState.collect { guest ->
                Logger2.log(Companion, LogLevel2.Debug, "guest session = $guest")
                guestSession = guest
                refreshChannel.send(Unit)
            }
        }
        // Each emission is a pair: the conference first, the transfer matcher second.
        scope.launch(EmptyCoroutineContext) {
            conferenceManager.observeRoutes().collect { rt ->
                Logger2.log(Companion, LogLevel2.Debug, "conference = ${rt.first}, conferenceTransferState = ${rt.second}")
                conference = rt.first
                conferenceTransferState = rt.second
                refreshChannel.send(Unit)
            }
        }
        scope.launch(EmptyCoroutineContext) {
            externalRequestUpdates.collect {
                refreshChannel.send(Unit)
            }
        }
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            screenState.collect { screen ->
                Logger2.log(Companion, LogLevel2.Debug, "screen = $screen")
            }
        }
        // The order matters: auto-login must end before `pendingJob` completes and before the
        // first `navigate`, so no screen is picked while stored-token login is still pending.
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            screenState.value = Splash

            // Example: if the fetch takes 300 ms, the delay below is 700 ms; if it takes longer
            // than 1 s, the value is negative and `delay` returns at once.
            val autoLoginStartTS = SystemClock.elapsedRealtime()
            // Only credential-type info is kept here, so `navigate` can later show Credentials;
            // other types are dropped.
            if (portalState.value.isWebUrl) {
                val info = fetchAuthInfo(portalState.value)
                if (info.type == LoginType.Credentials) {
                    authSessionState.value = info
                }
            }
            // Keep the splash screen visible for at least one second
            delay(1_000L - (SystemClock.elapsedRealtime() - autoLoginStartTS))

            // Suspends until the stored flag emits true; the EULA screen stays up meanwhile.
            if (!settings.eulaAgreed.value) {
                screenState.value = Eula
                settings.eulaAgreed.flow.first { it }
            }

            localDevicesManager.refresh()

            // Android 13 (API 33) added the runtime notification permission; older versions skip
            // the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsManager.requestPermissions(
                    permissions = PermissionsManager.notificationPermissions,
                    options = arrayOf(RequestOption.SkipRationaleDialog, RequestOption.SkipSettings),
                )
            }

            // Lets the dispatched collectors run before auto-login starts.
            yield()
            performAutoLogin()
            // `performAutoLogin` catches every `Exception`, so this runs after a failed login too.
            pendingJob.complete()

            // Navigate with updated session state
            for (unit in refreshChannel) {
                // The loop never ends on its own; each received signal gives exactly one
                // `navigate` call.
                navigationQueue.zeroReferenceLock {
                    navigate()
                }
            }
        }
    }

    /**
     * Runs only with a stored web-URL portal and a non-empty token. It returns nothing; a
     * successful login shows up through `statusFlow` and the next `navigate`.
     */
    private suspend fun performAutoLogin() {
        var portal = settings.portalKey.value
        var token = settings.accessToken.value
        if (!portal.isWebUrl || token.isEmpty()) {
            return
        }
        screenState.value = AutoLogin
        try {
            analytics.trackPortalLoginRequest(
                authType = AuthenticationType.AutoLogin,
                portal = portal,
            )
            authManager.connect(
                method = LoginMethod.AccessToken(
                    portal = portal,
                    accessToken = token,
                ),
            )
        } catch (ex: AuthLoginException) {
            Logger2.log(Companion, LogLevel2.Error, "performAutoLogin: failed\n${ex.message}\n${Log.getStackTraceString(ex)}")
            // Failed, lost and timed-out connections count as connection errors; every other
            // outcome counts as unknown.
            when (ex.result) {
                LoginOutcome.ConnectionFailed,
                LoginOutcome.ConnectionLost,
                LoginOutcome.ConnectionTimeout -> analytics.trackPortalLoginResult(PortalLoginResult.ConnectionError)
                else -> analytics.trackPortalLoginResult(PortalLoginResult.UnknownError)
            }
        } catch (ex: Exception) {
            // Any other exception is tracked as an unknown error and does not stop startup.
            Logger2.log(Companion, LogLevel2.Error, "performAutoLogin: failed\n${ex.message}\n${Log.getStackTraceString(ex)}")
            analytics.trackPortalLoginResult(PortalLoginResult.UnknownError)
        }
    }

    /**
     * The checks run in priority order and the first match sets the screen. While login is in
     * progress or a transfer is not matched by id, it returns and leaves the screen unchanged.
     */
    private suspend fun navigate() {
        if (authManager.statusFlow.value.state == LoginState.LoginInProgress) {
            return
        }

        if (conferenceTransferState !is ConferenceMatcher.ById) {
            return
        }

        val conferenceScreen = when {
            conference.state is ConferenceState.LobbyWaiting -> ConferenceLobby
            conference.state is ConferenceState.LobbyEntering -> ConferenceLobby
            conference.state is ConferenceState.InCall -> ConferenceInCall
            conference.state is ConferenceState.Reconnecting -> ConferenceReconnecting
            conference.state is ConferenceState.Calling -> ConferenceRinging
            // A contact call that is joining shows ringing and an incoming one shows the call.
            // Other sources fall through to the later checks.
            conference.state is ConferenceState.Joining -> when (conference.source) {
                is JoinSource.Contact -> ConferenceRinging
                is JoinSource.IncomingCall -> ConferenceInCall
                else -> null
            }
            // A finish with an error of a contact call that was never joined stays on the ringing
            // screen; any other finish falls through to the checks below.
            conference.state is ConferenceState.Finished &&
                (conference.state as ConferenceState.Finished).result.error -> when {
                conference.joinedAtLeastOnce -> null
                conference.source is JoinSource.Contact -> ConferenceRinging
                else -> null
            }
            else -> null
        }
        // An active conference screen overrides every guest and login path below.
        if (conferenceScreen != null) {
            screenState.value = conferenceScreen
            return
        }

        // A finished guest call goes to `RendaFen` when it can be rejoined, otherwise to the
        // waiting lobby.
        if (guestSession.isJoinable && guestSession.callFinished) {
            screenState.value = if (guestSession.callRejoinable) RendaFen else GuestWaitingSessionLobby
            return
        }

        // A pending SAML login request is handled only while not authenticated
        if (!isAuthenticated()) {
            val samlLoginRequest = externalRequest.value
            // Fetches again only if the request names another portal or the current info is not
            // SAML, so a request already applied is not fetched twice. A failed fetch returns
            // Empty and leaves the current portal in place.
            if (samlLoginRequest != null && (portalState.value != samlLoginRequest.portal || authSessionState.value.type != LoginType.Saml)) {
                val info = fetchAuthInfo(samlLoginRequest.portal)
                if (info.isNotEmpty() && info.type == LoginType.Saml) {
                    portalState.value = samlLoginRequest.portal
                    authSessionState.value = info
                }
            }
            if (authSessionState.value.type == LoginType.Saml) {
                screenState.value = Saml
                return
            }
        }

        // A joinable guest switches to the join request's portal and drops auth info that belongs
        // to another portal. With no auth info left, a guest screen is chosen; otherwise it falls
        // through to the login checks.
        if (guestSession.isJoinable) {
            portalState.value = guestSession.joinRequest.portal
            if (authSessionState.value.portal != portalState.value) {
                authSessionState.value = AuthInfo.Empty
            }
            if (!authSessionState.value.isNotEmpty()) {
                screenState.value = when {
                    guestSession.extLoginFailed -> GuestGeneric
                    guestSession.joinRequest.extra.isExtraDataValid -> RalveFen
                    guestSession.joinRequest.elvaFenScreenEnabled -> GuestGeneric
                    else -> RalleTro
                }
                return
            }
        }

        if (isAuthenticated()) {
            // Clearing stale SAML info means a later logout does not land back on the Saml screen.
            if (authSessionState.value.type == LoginType.Saml) {
                authSessionState.value = AuthInfo.Empty
            }
            portalState.value = authManager.statusFlow.value.portal
            screenState.value = Dashboard
        } else if (guestSession.state == 2) {
            screenState.value = GuestWaitingSessionLobby
        } else if (authSessionState.value.type == LoginType.Credentials) {
            screenState.value = Credentials
        } else if (portalState.value.isWebUrl) {
            screenState.value = Portal
        } else {
            screenState.value = LoginPath
        }
    }

    /**
     * Any exception becomes `AuthInfo.Empty`, so callers treat a failed fetch as having no info;
     * both callers check the type before using it.
     */
    internal suspend fun fetchAuthInfo(portal: MibevoPortal): AuthInfo =
        try {
            authManager.getAuthInfo(portal)
        } catch (ex: Exception) {
            Logger2.log(Companion, LogLevel2.Error, "fetchAuthInfo: failed\n${ex.message}\n${Log.getStackTraceString(ex)}")
            AuthInfo.Empty
        }

    /**
     * Only `LoggedIn` counts; `LoginInProgress` and every other state count as not logged in.
     */
    internal fun isAuthenticated(): Boolean =
        authManager.statusFlow.value.state == LoginState.LoggedIn

    /**
     * Suspends until startup is done, then runs `block` through the same queue that `navigate`
     * uses. The leave log sits in `finally`, so it prints even if `block` throws or is cancelled.
     */
    internal suspend fun lockNavigation(block: suspend () -> Unit) {
        Logger2.log(Companion, LogLevel2.Debug, "lockNavigation: try")
        pendingJob.join()

        navigationQueue.newReferenceLock {
            Logger2.log(Companion, LogLevel2.Debug, "lockNavigation: enter")

            try {
                block()
            } finally {
                Logger2.log(Companion, LogLevel2.Debug, "lockNavigation: leave")
            }
        }
    }

    /**
     * Runs on `scope.executor`; `trySend` into the conflated channel does not suspend, so it works
     * from this plain task.
     */
    internal fun openPortal(portal: MibevoPortal) {
        scope.executor.execute {
            portalState.value = portal
            refreshChannel.trySend(Unit)
        }
    }

    /**
     * Clearing this does not trigger `navigate`; it takes effect on the next refresh.
     */
    internal fun consumeExternalSamlRequest() {
        externalRequest.value = null
    }

    /** Leaves the current login screen with the given auth info and navigates anew. */
    internal fun navigateToMainScreen(info: AuthInfo) {
        // Same pattern as `openPortal`: the state change and the refresh signal both run on the
        // executor.
        scope.executor.execute {
            authSessionState.value = info
            refreshChannel.trySend(Unit)
        }
    }
}
