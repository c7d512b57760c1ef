/*
 * Keeps the current login session in one state flow and changes it through login, password change,
 * token refresh and logout. A login runs through loginInternal, which calls the user API, stores
 * details in prefs and publishes the logged-in session. Logouts end in onLoggedOut, fed by the
 * user API's logout events; logout itself only asks the API and then waits for that state change.
 * While the session is not logged out, a keep-alive notification request runs. Login, logout and
 * auth-info lookups first wait for the renderer job to finish.
 */
package managers

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import app.utils.toAccessToken
import java.util.concurrent.atomic.AtomicReference
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.logging.log
import app.room.join.LoginMethod
import app.network.NetworkProvider
import app.mibevo.portalapi.PortalApi
import app.prefs.PrefsStore
import app.scope.ClientConfig
import app.mibevo.sdk.SdkUserApi
import app.mibevo.AuthInfo
import app.mibevo.MibevoSession
import app.mibevo.CloudStatus
import app.mibevo.LoginOutcome
import app.mibevo.LoginState
import app.mibevo.LoginType
import app.mibevo.LogoutReason
import app.mibevo.MibevoPortal
import app.mibevo.portalapi.refreshToken
import app.mibevo.TenantCapabilities
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged

/**
 * Every operation runs on the dispatcher or scope taken from the ClientConfig, and coroutines
 * started in init live as long as that scope.
 */
internal class PortalAuthManager(
    private val scope: ClientConfig,
    private val rendererJob: Job,
    private val prefs: PrefsStore,
    private val userApi: SdkUserApi,
    private val keepAlive: KeepAliveManager,
    private val portalApi: PortalApi
) : NetworkProvider {

    /**
     * Holds the last reason from onLoggedOut until getLogoutReason reads it; loginInternal resets
     * it to None.
     */
    private val logoutReason = AtomicReference<LogoutReason>()

    /**
     * The refresh in flight, shared by concurrent callers of refreshJwtToken and cancelled by
     * onLoggedOut.
     */
    private var refreshJob: Deferred<AccessToken>? = null

    /**
     * While true, onLoggedOut still records the reason and cancels the refresh but leaves the
     * session state and stored credentials as they are.
     */
    private var logoutLocked = false

    /**
     * Only logout locks this, and it keeps it until the session reaches NotLoggedIn, so
     * overlapping logout calls run one after another.
     */
    private val loginMutex = Mutex()

    /**
     * The session state that every reader and writer in this class shares; it starts as
     * MibevoSession.EMPTY.
     */
    private val state = MutableStateFlow(MibevoSession.EMPTY)

    init {
        // Runs the keep-alive request for as long as the session is not logged out
        val isActive = state.map { it.state !is LoginState.NotLoggedIn }.distinctUntilChanged()
        // collectLatest cancels the running keep-alive collection when the flag turns false, and
        // distinctUntilChanged stops it from restarting on session changes that keep the flag the
        // same, such as a token refresh.
        scope.async {
            isActive.collectLatest { active ->
                if (active) {
                    keepAlive.requestNotification(KeepAliveNotificationRequest()).collect()
                }
            }
        }
        val logoutEvents = userApi.logoutEvents
        scope.async {
            logoutEvents.collect { reason -> onLoggedOut(reason) }
        }
    }

    /**
     * Read-once: the stored reason is swapped for null, so a second call with no new logout
     * returns LogoutReason.None.
     */
    override fun getLogoutReason(): LogoutReason {
        return logoutReason.getAndSet(null) ?: LogoutReason.None
    }

    override val statusFlow: StateFlow<MibevoSession>
        get() = state

    override val token: String
        get() = statusFlow.value.userId

    override suspend fun updatePassword(oldPassword: String, newPassword: String): CloudStatus {
        log(LogLevel2.Debug, "updatePassword")
        val portal = state.value.portal
        val userName = prefs.userName.get()

        try {
            // Set before any server call, so logout events raised during the password change
            // cannot clear the session or the stored token.
            logoutLocked = true

            val statusResponse = portalApi.updatePassword(portal, userName, oldPassword, newPassword)
            val statusBody = statusResponse.body()?.string()
            // The raw response body is matched against each status's cloud value; a null body or
            // an unknown value gives GeneralFault.
            val cloudStatus = CloudStatus.values().firstOrNull {
                statusBody == it.getCloudValue()
            } ?: CloudStatus.GeneralFault

            log(LogLevel2.Debug, "updatePassword: changeStatus = $cloudStatus")

            if (cloudStatus != CloudStatus.OK) return cloudStatus

            // Reached only after the server reports OK.
            portalApi.finalizeOtherLoginSessions(portal, userName, newPassword)

            val credentials = LoginMethod.Credentials(portal, userName, newPassword.toAccessToken())
            // failOnError = false leaves the current state visible instead of LoginInProgress, and
            // the precheck flag skips the logout of the live session; if this login throws, the
            // catch below returns GeneralFault.
            loginInternal(
                credentials, prefs.autologin.get(), failOnError = false, hasLogoutPrecheckPassed = true
            )

            return cloudStatus

        } catch (e: Exception) {

            log(LogLevel2.Error, "updatePassword: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            return CloudStatus.GeneralFault

        } finally {
            logoutLocked = false
        }
    }

    /**
     * Starting the refresh with scope.async means a caller that gets cancelled does not cancel the
     * refresh that other callers may be awaiting.
     */
    override suspend fun refreshJwtToken(): AccessToken = withContext(scope.dispatcher) {
        log(LogLevel2.Debug, "refreshJwtToken")

        if (!state.value.state.isLoggedIn) {
            log(LogLevel2.Debug, "refreshJwtToken: fast fail, not logged in")
            return@withContext AccessToken.EMPTY
        }

        val inProgress = refreshJob
        // A finished or cancelled job is replaced, so a new call never just gets back an old
        // result or the cancellation of an earlier refresh.
        if (inProgress == null || !inProgress.isActive) {
            val job = scope.async {
                refreshJwtTokenBody()
            }
            refreshJob = job
            job.await()

        } else {
            log(LogLevel2.Debug, "refreshJwtToken: another refresh already in progress")
            inProgress.await()
        }
    }

    /**
     * Takes a snapshot of the session, calls the portal with its refresh token and writes the new
     * JWT only if the session is unchanged.
     */
    private suspend fun refreshJwtTokenBody(): AccessToken {
        val latest = state.value
        if (!latest.state.isLoggedIn) {
            log(LogLevel2.Debug, "refreshJwtToken: fail, not logged in")
            return AccessToken.EMPTY
        }

        val jwtToken = portalApi.refreshToken(
            accessToken = latest.jwtRefreshToken,
            portal = latest.portal
        )

        return when {
            jwtToken.isBlank() -> {
                log(LogLevel2.Debug, "refreshJwtToken: fail, refreshed token invalid")
                AccessToken.EMPTY
            }
            // Any change to the session during the network call, such as a logout or a new login,
            // throws the result away, so a token for an old session is never written into a newer
            // one.
            latest != state.value -> {
                log(LogLevel2.Debug, "refreshJwtToken: fail, session already changed")
                AccessToken.EMPTY
            }
            else -> {
                state.value = state.value.copy(
                    jwtToken = jwtToken.toAccessToken()
                )

                state.value.jwtToken
            }
        }
    }

    override suspend fun connect(loginMethod: LoginMethod, saveDetails: Boolean) {
        withContext(scope.dispatcher) {
            loginInternal(
                loginMethod,
                saveDetails, failOnError = true,
                hasLogoutPrecheckPassed = false
            )
        }
    }

    /**
     * NonCancellable makes the lookup finish even when the caller is cancelled partway.
     */
    override suspend fun getAuthInfo(portal: MibevoPortal): AuthInfo {
        return withContext(scope.dispatcher + NonCancellable) {
            log(LogLevel2.Debug, "getAuthInfo: portal = $portal")
            rendererJob.join()

            val types = userApi.getAuthTypes(portal)

            log(LogLevel2.Debug, "getAuthInfo: success${types.joinToString(prefix = "\n")}")

            val integrationTypes = listOf(
                LoginType.Saml,
                LoginType.Credentials
            )

            // The first Saml or Credentials entry in the server's order wins; other types are
            // skipped, and no match gives AuthInfo.Empty.
            var info = types.firstOrNull {
                it.type in integrationTypes
            } ?: AuthInfo.Empty

            // A SAML entry without a login URL is reported and replaced by the empty info
            if (info.isNotEmpty() && info.loginUrl.isEmpty() && info.type == LoginType.Saml) {
                val e = Exception("getAuthInfo: failed, info = $info")
                log(LogLevel2.Error, "getAuthInfo: failed\n${e.message}\n${Log.getStackTraceString(e)}")
                // A failure to record the exception is ignored, so reporting never changes the
                // result.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (crashlytics: Exception) {
                }
                info = AuthInfo.Empty
            }

            info
        }
    }

    override suspend fun logout(invalidateJwtToken: Boolean) {
        withContext(scope.dispatcher) {
            log(LogLevel2.Debug, "logout: invalidateToken = $invalidateJwtToken")

            rendererJob.join()
            loginMutex.lock()

            try {
                // A session that is still LoginInProgress or already NotLoggedIn is left alone.
                if (state.value.state != LoginState.LoggedIn) {
                    log(LogLevel2.Debug, "logout: not logged in")
                    return@withContext
                }

                if (invalidateJwtToken) {
                    // Clears the access token in memory and in prefs before the server call, so it
                    // is gone even if the call fails.
                    state.value = state.value.copy(
                        accessToken = AccessToken.EMPTY
                    )
                    prefs.portalKeyObservable.set("")
                    prefs.accessToken.set(AccessToken.EMPTY)
                }

                userApi.logout(invalidateJwtToken)

                // onLoggedOut sets this state when the user API emits its logout event; the mutex
                // stays held until then.
                state.first {
                    it.state is LoginState.NotLoggedIn
                }

            } finally {
                loginMutex.unlock()
            }
        }
    }

    /**
     * failOnError picks whether LoginInProgress is published first, and hasLogoutPrecheckPassed
     * picks whether an active session is logged out first.
     */
    private suspend fun loginInternal(
        request: LoginMethod,
        saveDetails: Boolean,
        failOnError: Boolean,
        hasLogoutPrecheckPassed: Boolean
    ) {
        log(LogLevel2.Debug, "login: request = $request")
        val initialState = MibevoSession(
            type = request.type,
            state = LoginState.LoginInProgress,
            portal = request.portal,
            accessToken = AccessToken.EMPTY,
            capabilities = TenantCapabilities.DEFAULT,
            logoutReason = LogoutReason.None
        )

        rendererJob.join()

        // connect passes false here, so a second connect first ends the existing session and waits
        // for its logout.
        if (state.value.state.isLoggedIn && !hasLogoutPrecheckPassed) {
            log(LogLevel2.Warning, "login: logging out, already active session")
            logout(false)
        }

        if (failOnError) {
            state.value = initialState
        }

        // Clears any reason left by an earlier session so getLogoutReason does not report it after
        // this login.
        logoutReason.set(LogoutReason.None)
        // On failure, handleLoginFailure publishes NotLoggedIn with the outcome and the exception
        // goes on to the caller.
        val response = try {
            userApi.login(request)
        } catch (e: Exception) {

            handleLoginFailure(initialState, e)

            throw e
        }

        log(LogLevel2.Debug, "login: response = $response")

        // Guest logins store only the display name; access token, user name and portal keys stay
        // as they were.
        if (request !is LoginMethod.Guest) {

            if (saveDetails) {
                prefs.accessToken.set(response.accessToken)
            }

            if (request is LoginMethod.Credentials) {
                prefs.userName.set(request.username)
            }

            prefs.portalKey.set(request.portal)

            prefs.portalKeyObservable.set(userApi.user.id)

        } else {
            prefs.guestName.set(request.displayName)
        }

        // Built from initialState, so earlier fields such as the logout reason are reset and only
        // the response values and user id are new.
        state.value = initialState.copy(
            state = LoginState.LoggedIn,
            accessToken = response.accessToken,
            jwtToken = response.jwtToken,
            jwtRefreshToken = response.jwtRefreshToken,
            userId = userApi.user.id,
            capabilities = response.capabilities
        )
    }

    private fun handleLoginFailure(
        requestState: MibevoSession,
        e: Exception
    ) {
        log(LogLevel2.Error, "login: failed\n${e.message}\n${Log.getStackTraceString(e)}")

        // Only AuthLoginException carries a specific outcome; any other exception maps to
        // LoginOutcome.Default.
        val reason = if (e is AuthLoginException) e.result else LoginOutcome.Default

        state.value = requestState.copy(
            state = LoginState.NotLoggedIn(reason)
        )
    }

    private fun onLoggedOut(reason: LogoutReason) {
        log(LogLevel2.Debug, "onLoggedOut: reason = $reason, logoutLocked = $logoutLocked")
        // Cancelling makes anyone awaiting the refresh see its cancellation instead of a token for
        // the ended session.
        refreshJob?.cancel()
        logoutReason.set(reason)
        if (!logoutLocked) {
            // Sessions of type 2 and explicit logouts keep the stored user id and access token
            if (state.value.type != 2 && reason != LogoutReason.LoggedOut) {
                prefs.portalKeyObservable.set("")
                prefs.accessToken.set(AccessToken.EMPTY)
            }
            // Both branches set NotLoggedIn with the reason; only the first also clears the
            // in-memory access token.
            state.value = if (state.value.type != 2 && reason != LogoutReason.LoggedOut) {
                state.value.copy(
                    state = LoginState.NotLoggedIn(),
                    accessToken = AccessToken.EMPTY,
                    logoutReason = reason
                )
            } else {
                state.value.copy(
                    state = LoginState.NotLoggedIn(),
                    logoutReason = reason
                )
            }
        }
    }

    /**
     * Supplies the tag used by the log calls in this class.
     */
    companion object : LogTagged {
        override val logTag: String
            get() = "MibevoAuthManager"
    }
}
