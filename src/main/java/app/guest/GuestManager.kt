/*
 * Coordinates joining a conference from a guest join link and restoring the user's earlier login
 * afterwards. startSession resolves the link into a JoinRoom and publishes a GuestSession in
 * sessionState. It then either joins directly or logs out so that logIn can connect as a guest or
 * with ext data. The two collectors started in init drive the rest: a login reported by statusFlow
 * leads to the TOS check and the join, and a finished conference leads to the join portal, a
 * rejoinable state or finishSession. lastStatus and lastAuthState hold the earlier login between
 * startSession and finishSession, which reconnects with its token and then clears both.
 */
package app.guest

import analytics.Analytics
import android.util.Log
import events.LaunchSource
import app.deeplink.DeepLinkParams
import app.deeplink.ExtraPayload
import app.externalrequest.Destination.JoinRoom
import app.logging.Logger2
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ServiceController
import app.prefs.PrefsStore
import app.room.join.LoginMethod
import app.scope.MibevoCentral
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.MessageHelper
import app.mibevo.AuthInfo
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.ConnectionState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.mibevo.LoginState
import app.mibevo.MibevoPortal as Portal
import app.mibevo.MibevoSession
import app.mibevo.SessionTypes
import app.mibevo.portalapi.PortalApi
import app.mibevo.portalapi.retrieveQueryParametersCoroutine
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tos.TosManager
import tos.TosResult

/**
 * Every change to the guest session is published by assigning a new or copied GuestSession to
 * sessionState, never by mutating one in place.
 */
class GuestManager(
        private val central: MibevoCentral,
        private val tosManager: TosManager,
        private val authManager: NetworkProvider,
        private val conferenceManager: ConnectionRepository,
        private val conferenceMediaManager: ServiceController,
        private val settings: PrefsStore,
        internal val mibevoPortalApi: PortalApi,
        private val analytics: Analytics
): KoinComponent {
    companion object GuestLogTag : LogTagged {
        override val logTag: String get() = "GuestManager"
    }

    /**
     * Resolved from Koin on first access instead of being a constructor argument, so building a
     * GuestManager does not yet need a NavigationManager.
     */
    val callController: NavigationManager by lazy { get() }

    /**
     * AuthInfo shown before the first guest join: startSession captures it only while it is empty,
     * and finishSession refreshes it, republishes it and resets it to Empty.
     */
    private var lastStatus: AuthInfo = AuthInfo.Empty
    /**
     * Login active before the guest join; its portal URL and access token decide crossTenant and
     * whether finishSession reconnects with LoginMethod.AccessToken.
     */
    private var lastAuthState: MibevoSession = MibevoSession.EMPTY

    /**
     * Starts as GuestSession.EMPTY and is reset to it whenever a flow here ends or hands over to a
     * direct join.
     */
    val sessionState: MutableStateFlow<GuestSession> = MutableStateFlow(GuestSession.EMPTY)
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the other collector or a restart
     * launch; Main.immediate runs work without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        // Both collectors run for the lifetime of scope, which nothing here cancels, so every
        // status and route change reaches the handlers below.
        scope.launch {
            authManager.statusFlow.collect {
                sessionChanged(it)
            }
        }

        scope.launch {
            conferenceManager.observeRoutes().collect {
                // observeRoutes emits pairs of a conference and the matcher that selected it.
                conferenceChanged(it.first, it.second)
            }
        }
    }

    private suspend fun conferenceChanged(
            conference: Conference,
            matcher: ConferenceMatcher
    ) {
        // Only a conference matched by id whose state is Finished and whose result is not LoggedOut
        // is handled here.
        if (matcher !is ConferenceMatcher.ById) {
            return
        }

        val state = conference.state
        if (state !is ConferenceState.Finished) {
            return
        }
        if (state.result == ExitReason.LoggedOut) {
            return
        }

        // Reads statusFlow.value, the latest status, and is true only for a connected login that
        // is not room-only.
        val loggedIn: Boolean = authManager.statusFlow.value.connectionState.isLoggedIn() &&
            !SessionTypes.isRoomOnly(authManager.statusFlow.value.type)
        // A logged-in user (not a guest login) who has not yet joined a guest conference is shown
        // the guest join screen, and none of the end-of-call handling runs. A refused room PIN is
        // asked for again instead (MainViewModel's PIN prompt), the user still signed in.
        val source = conference.source
        if (loggedIn && !conference.joinedAtLeastOnce && source is JoinSource.JoinRequest &&
            state.result != ExitReason.RoomPinInvalid) {
            callController.lockNavigation {
                authManager.logout(true)
                // Any earlier login marks the session cross-tenant.
                sessionState.value = GuestSession(
                    crossTenant = lastAuthState.portal.url.isNotEmpty(),
                    extLoginFailed = true,
                    joinRequest = source.request
                )
            }
            return
        }

        // Product info is refreshed for any join-request call except one that ended with
        // ConnectionLostReconnectable, which leaves the SDK product info unchanged.
        if (source is JoinSource.JoinRequest &&
            state.result != ExitReason.ConnectionLostReconnectable) {
            updateProductInfo()
        }

        val currentSession = sessionState.value
        if (!currentSession.isActive) return

        // A call that never connected reopens the join portal and keeps the guest session as it
        // is.
        if (!conference.joinedAtLeastOnce) {
            Logger2.log(GuestLogTag, LogLevel2.Debug, "onConferenceChanged: join error")

            callController.lockNavigation { showJoinRequestPortal(currentSession) }
            return
        }

        // Either finishOnCallEnd with no stored token, or ext-data login, keeps the guest session.
        // The guest is logged out only when the session is a guest login (type 2). Every other
        // case goes through finishSession, which restores the earlier login.
        if ((currentSession.joinRequest.rendaFenScreenEnabled && lastAuthState.accessToken.value.length == 0) ||
            currentSession.joinRequest.extra.isExtraDataValid) {
            Logger2.log(GuestLogTag, LogLevel2.Debug, "onConferenceChanged: call finished")

            callController.lockNavigation {
                showJoinRequestPortal(currentSession)
                sessionState.value = currentSession.copy(callFinished = true, callRejoinable = true)
            }
            conferenceManager.start()
            if (authManager.statusFlow.value.type == 2) {
                logoutGuest()
            }
        } else {
            Logger2.log(GuestLogTag, LogLevel2.Debug, "onConferenceChanged: call finished, rejoin disabled")
            callController.lockNavigation {
                showJoinRequestPortal(currentSession)
                sessionState.value = currentSession.copy(callFinished = true)
            }
            conferenceManager.start()
            finishSession()
        }
    }

    private suspend fun sessionChanged(session: MibevoSession) {
        // Connecting updates are ignored; handling waits for a settled state.
        if (session.connectionState == ConnectionState.Connecting) return

        // A disconnected, not-logged-in status resets SDK product info from the current guest
        // request.
        if (session.connectionState == ConnectionState.Disconnected &&
            session.state is LoginState.NotLoggedIn) {
            updateProductInfo()
        }

        if (session.state != LoginState.LoggedIn) return

        // Logged in but disconnected drops the guest session without joining.
        if (session.connectionState == ConnectionState.Disconnected) {
            sessionState.value = GuestSession.EMPTY

            return
        }

        val currentSession = sessionState.value

        // Only an active session that is not yet joinable goes on to the TOS check and the join.
        if (!currentSession.isActive || currentSession.isJoinable) return

        Logger2.log(GuestLogTag, LogLevel2.Debug, "onSessionChanged: checking tos after login")

        val result: TosResult = tosManager.checkTos(currentSession.joinRequest.portal, true)
        if (result is TosResult.Rejected) {
            Logger2.log(GuestLogTag, LogLevel2.Debug, "onSessionChanged: tos rejected")

            finishSession()
            return
        }

        Logger2.log(GuestLogTag, LogLevel2.Debug, "onSessionChanged: joining conference after login")

        sessionState.value = GuestSession.EMPTY

        try {
            // The join request is passed explicitly because sessionState was already cleared, so
            // the default argument would read EMPTY's request.
            updateProductInfo(currentSession.joinRequest)
            analytics.trackAppLaunch(LaunchSource.RoomLink, currentSession.joinRequest, currentSession.joinRequest.portal)
            conferenceMediaManager.setEnabled(true)
            conferenceManager.handle(currentSession.joinRequest)
        } catch (e: Exception) {
            Logger2.log(
                GuestLogTag,
                LogLevel2.Error,
                "onSessionChanged: failed to join conference\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Ends the guest flow: logs out, restores the earlier auth info to navigation, reconnects the
     * earlier login if it had a token and clears both snapshots. Does nothing without an active
     * session.
     */
    suspend fun finishSession() {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "finishSession")

        val currentSession: GuestSession = sessionState.value

        if (!currentSession.isActive) return

        updateProductInfo(JoinRoom.DEFAULT)

        try {
            // Suspends until no login is in progress.
            val session: MibevoSession = authManager.statusFlow.first {
                it.state != LoginState.LoginInProgress
            }

            if (session.state.isLoggedIn) {
                authManager.logout(false)
            }
        } catch (e: Exception) {
            Logger2.log(
                GuestLogTag,
                LogLevel2.Error,
                "finishSession: logout failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }

        // The saved auth info is refetched only for a web URL key. Example: a stored key that is
        // not a web URL, crossTenant false and a web URL join portal fetch auth info for that
        // portal; with crossTenant true nothing is fetched and lastStatus stays as saved.
        if (lastStatus.isNotEmpty()) {
            var key: Portal = settings.portalKey.get()
            if (!key.isWebUrl && !currentSession.crossTenant) {
                key = currentSession.joinRequest.portal
            }
            if (key.isWebUrl) {
                lastStatus = try {
                    authManager.getAuthInfo(key)
                } catch (e: Exception) {
                    AuthInfo.Empty
                }
            }
        }

        // lastStatus is published even when empty, so navigation then shows no auth info.
        callController.portalState.value = lastStatus.portal
        callController.authSessionState.value = lastStatus
        sessionState.value = GuestSession.EMPTY

        // Reconnects only if the earlier login had an access token; a failed reconnect is logged,
        // and the snapshots below are cleared anyway.
        val token = lastAuthState.accessToken
        if (token.value.length > 0) {
            try {
                authManager.connect(LoginMethod.AccessToken(lastAuthState.portal, token))
            } catch (e1: Exception) {
                Logger2.log(
                    GuestLogTag,
                    LogLevel2.Error,
                    "finishSession: login failed\n${e1.message}\n${Log.getStackTraceString(e1)}"
                )
            }
        }

        // Cleared last, so the next startSession captures a fresh snapshot.
        lastStatus = AuthInfo.Empty
        lastAuthState = MibevoSession.EMPTY
    }

    /**
     * Connects to the join request's portal after startSession has logged out, using ext-data
     * login until that has failed once and guest login with the given name and room key after
     * that. Throws IllegalStateException without an active session.
     */
    suspend fun logIn(name: String) {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "logIn: name = $name")

        val guestSession: GuestSession = sessionState.value
        if (!guestSession.isActive) {
            throw IllegalStateException("session was not initialized")
        }
        val session: MibevoSession = authManager.statusFlow.value
        // Already logged in to the same portal, and not as a guest (type 2), means nothing to do.
        // Any other login is ended first.
        if (session.state.isLoggedIn) {
            if (session.type != 2 &&
                    session.portal == guestSession.joinRequest.portal) {
                return
            }
            authManager.logout(false)
        }
        try {
            updateProductInfo()
            val joinRequest: JoinRoom = guestSession.joinRequest
            val ext: ExtraPayload = joinRequest.extra
            if (ext.isExtraDataValid && !guestSession.extLoginFailed) {
                val login = LoginMethod.ExtData(joinRequest.portal, ext.extraData, ext.ebm)
                authManager.connect(login)
            } else {
                val login = LoginMethod.Guest(joinRequest.portal, name, joinRequest.roomKey)
                authManager.connect(login)
            }
        } catch (e: Exception) {
            // Example: a first call with valid ext data uses ExtData and fails, extLoginFailed
            // becomes true, and the retry uses Guest with the entered name.
            if (guestSession.joinRequest.extra.isExtraDataValid && !guestSession.extLoginFailed) {
                sessionState.value = guestSession.copy(extLoginFailed = true)
            }
            Logger2.log(
                    GuestLogTag,
                    LogLevel2.Error,
                    "logIn: failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            // Rethrown after logging so the caller can report the failure.
            throw e
        }
    }

    /**
     * Logs out only if logged in; a failure is logged and swallowed, so end-of-call handling goes
     * on.
     */
    suspend fun logoutGuest() {
        try {
            if (authManager.statusFlow.value.state.isLoggedIn) {
                authManager.logout(false)
            }
        } catch (e: Exception) {
            Logger2.log(
                GuestLogTag,
                LogLevel2.Error,
                "onConferenceChanged: logout failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Builds a new JoinRoom from the portal's query parameters for the request's token; a null
     * result yields JoinRoom.DEFAULT, which startSession treats as an unresolvable link.
     */
    suspend fun requestQueryParamsData(request: JoinRoom): JoinRoom {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "requestQueryParamsData: query params data request")
        val queryParamList = mibevoPortalApi.retrieveQueryParametersCoroutine(request.token, request.portal)
        if (queryParamList == null) {
            return JoinRoom.DEFAULT
        }
        return DeepLinkParams.MapParams(queryParamList).toJoinConfig()
    }

    /**
     * Without an active session nothing happens; otherwise it waits for one media snapshot and
     * then writes back a copy of the session as it was read before that wait.
     */
    suspend fun saveMediaState() {
        if (!sessionState.value.isActive) return
        val state = sessionState
        val baseline = state.value
        conferenceMediaManager.observeSnapshot().first()
        state.value = baseline.copy(
                crossTenant = baseline.crossTenant)
    }

    /**
     * Each flag acts on its own: resetMediaState calls setEnabled with its default argument,
     * muteMicrophoneOnJoin calls stop and muteCameraOnJoin calls start.
     */
    fun applyMediaState(resetMediaState: Boolean, request: JoinRoom) {
        if (resetMediaState) {
            conferenceMediaManager.setEnabled()
        }

        if (request.muteMicrophoneOnJoin) {
            conferenceMediaManager.stop()
        }

        if (request.muteCameraOnJoin) {
            conferenceMediaManager.start()
        }
    }

    /**
     * Entry point for a join link: it either hands over to a guest login by logging out the
     * current session, or, when the current login already fits, checks TOS and joins directly.
     */
    suspend fun startSession(request: JoinRoom, resetMediaState: Boolean) {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "startSession: request = $request")

        // Waits for pending navigation work before reading conference and login state.
        callController.pendingJob.join()

        val currentConference = conferenceManager.observeMode().first()

        // Suspends until no login is in progress.
        val session = authManager.statusFlow.first {
            it.state != LoginState.LoginInProgress
        }

        // A live call blocks the new join before sessionState is touched.
        if (currentConference.state.isLive) {
            Logger2.log(GuestLogTag, LogLevel2.Debug, "startSession: already in call")
            MessageHelper.showError(R.string.ERRORS__alert_alredyInCallTitle)

            return
        }

        // Published with state 2 before the possibly slow link resolution below; the logout path
        // later moves it to state 3.
        val guestSession = GuestSession(state = 2, joinRequest = request)
        sessionState.value = guestSession

        // Params are fetched when a query token is present; app and dynamic links (types 4 and 5)
        // without one ask the portal for their app link data (Epic room map, Torbevik payload).
        val config: JoinRoom = if (!request.token.isEmpty()) {
            requestQueryParamsData(request)
        } else if (request.source == 4 || request.source == 5) {
            coroutineScope {
                RequestAppLinkDataFlow(request, this@GuestManager)(this)
            }
        } else {
            request
        }

        // JoinRoom.DEFAULT from any resolver means the link could not be resolved, so the session
        // is cleared and an error shown.
        if (config == JoinRoom.DEFAULT) {
            sessionState.value = GuestSession.EMPTY

            MessageHelper.showError(R.string.ERRORS__guest_link_local_error)

            return
        }

        // Only allowed keys are logged, with the value reduced to a category: "1" or "TRUE" gives
        // "true", "0" or "False" gives "false", "abc" gives "notEmtpy" and an empty value gives
        // "empty".
        config.parsedRawParams.forEach { (key, value) ->
            if (!Analytics.allowedKeys.contains(key)) {
                return@forEach
            }

            val param = when {
                value.value == "1" || value.value.equals("true", ignoreCase = true) -> "true"
                value.value == "0" || value.value.equals("false", ignoreCase = true) -> "false"
                value.value.length > 0 -> "notEmtpy"
                else -> "empty"
            }

            analytics.logEvent("Guest", "CustomInv", key, param, config.portal)
        }

        // A new login is needed for ext-data links, guest (type 2) logins, no login, or a
        // different portal. Otherwise the current login joins directly after a TOS check.
        if (config.extra.isExtraDataValid ||
                session.type == 2 ||
                !session.state.isLoggedIn ||
                session.portal != config.portal) {
            // The auth info shown before the first guest join is kept for finishSession.
            if (!lastStatus.isNotEmpty()) {
                lastStatus = callController.authSessionState.value
            }
            // Captures the login only once, only when it is neither connecting nor disconnected
            // and only for a link without valid ext data, so a later guest login cannot replace
            // the saved one.
            if (!lastAuthState.state.isLoggedIn) {
                val connectionState = session.connectionState
                if (connectionState != ConnectionState.Connecting &&
                        connectionState != ConnectionState.Disconnected &&
                        !config.extra.isExtraDataValid) {
                    lastAuthState = session
                }
            }
            // Media flags are applied before the logout.
            applyMediaState(resetMediaState, config)
            callController.lockNavigation {
                try {
                    // A connected login is logged out with true, anything else with false; a
                    // failed logout is logged and rethrown, which skips the portal and session
                    // updates below.
                    if (session.connectionState.isLoggedIn()) {
                        authManager.logout(true)
                    } else {
                        authManager.logout(false)
                    }
                } catch (e: Exception) {
                    Logger2.log(
                            GuestLogTag,
                            LogLevel2.Error,
                            "startSession: logout failed\n${e.message}\n${Log.getStackTraceString(e)}"
                    )
                    throw e
                }
                callController.portalState.value = config.portal
                callController.authSessionState.value = AuthInfo.Empty
                // crossTenant tells later steps whether finishSession will log back in.
                sessionState.value = guestSession.copy(
                        state = 3,
                        crossTenant = lastAuthState.accessToken.value.length > 0,
                        joinRequest = config
                )
            }

            return
        }

        Logger2.log(GuestLogTag, LogLevel2.Debug, "startSession: checking TOS for logged in user")
        // A rejected TOS clears the session and joins nothing.
        if (tosManager.checkTos(config.portal, true) is TosResult.Rejected) {
            sessionState.value = GuestSession.EMPTY

            return
        }

        // A direct join keeps no guest session: the state is cleared first, then product info,
        // media flags and analytics are set up before handle.
        sessionState.value = GuestSession.EMPTY

        Logger2.log(GuestLogTag, LogLevel2.Debug, "startSession: joining directly")

        updateProductInfo(config)
        applyMediaState(resetMediaState, config)
        analytics.trackAppLaunch(LaunchSource.RoomLink, config, config.portal)
        conferenceManager.handle(config)
    }

    /**
     * Joins a finished, rejoinable guest call again with the same request and counts the restart.
     */
    fun restartSession() {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "restartSession")
        val session = sessionState.value
        // Only a finished call flagged rejoinable restarts; callFinished is reset right away,
        // while the login and join run later in scope.
        if (session.callRejoinable && session.callFinished) {
            applyMediaState(true, session.joinRequest)
            scope.launch {
                // The guest was logged out when the call ended: it logs in again under its saved name.
                runCatching { logIn(settings.guestName.get()) }
                // handle runs even when logIn threw, because runCatching swallows the failure.
                conferenceManager.handle(session.joinRequest)
            }
            // Example: restartCounter 2 becomes 3 with callFinished false, so another
            // restartSession call is ignored until the call finishes again.
            sessionState.value = session.copy(restartCounter = session.restartCounter + 1, callFinished = false)
        }
    }

    // Points navigation at the join request's portal with no auth info.
    private fun showJoinRequestPortal(session: GuestSession) {
        callController.portalState.value = session.joinRequest.portal
        callController.authSessionState.value = AuthInfo.Empty
    }

    // Without an argument the extra data of the current guest session's request is used.
    fun updateProductInfo(joinRequest: JoinRoom = sessionState.value.joinRequest) {
        Logger2.log(GuestLogTag, LogLevel2.Debug, "updateProductInfo: extra = ${joinRequest.extra}")

        val relEid = joinRequest.extra
        // Without valid extra data the SDK product info is cleared with an empty map; otherwise it
        // receives extData and extDataType.
        if (!relEid.isExtraDataValid) {
            central.sdkApi.updateProductInfo(emptyMap())
            return
        }
        central.sdkApi.updateProductInfo(
            mapOf(
                "extData" to relEid.extraData,
                "extDataType" to relEid.extraDataType
            )
        )
    }
}
