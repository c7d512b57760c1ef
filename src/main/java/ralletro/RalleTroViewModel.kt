/*
 * Drives a guest joining a conference from a room link and exposes its progress as LiveData for
 * the screen. Joinable guest sessions from guestManager arrive in init and go through
 * handleJoinRequest, which fills in the display name and permissions and then calls join. join
 * launches a single rendererJob that locks navigation, holds a keep-alive notification and runs
 * performJoin. Failures and cancellations from that job, and errored conference finishes seen in
 * init, are all turned into a joinState value plus a statusMessage. joinRoom keeps the last
 * request so join can be retried, and rendererJob stops a second join from starting while one
 * runs.
 */
package ralletro

import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException

import java.util.concurrent.CancellationException

import kotlin.coroutines.EmptyCoroutineContext

import events.ContactCallType
import app.externalrequest.Destination
import app.flows.toLiveData
import app.guest.GuestManager
import app.guest.GuestSession
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import app.logging.Logger2
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.utils.LogTagged.LogTagBase
import app.utils.ProgressLiveData
import app.utils.ProgressToggle
import app.utils.UiText
import app.utils.MessageHelper
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.messageFor
import app.mibevo.LoginOutcome
import app.mibevo.MibevoContact
import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
class RalleTroViewModel(
    private val connectionManager: NetworkState,
    private val settings: PrefsStore,
    private val authManager: NetworkProvider,
    private val guestManager: GuestManager,
    private val navigationManager: NavigationManager,
    private val permissionsManager: PermissionsManager,
    private val conferenceManager: ConnectionRepository,
    private val analytics: Analytics,
    private val keepAliveManager: KeepAliveManager
) : BaseViewModel(tag) {

    /**
     * Phase of the screen: Leaving is the initial value and the state after a cancel, and Error
     * follows any failed join or errored conference finish.
     */
    enum class JoinState {
        Joining,
        Error,
        Leaving
    } // JoinState

    /**
     * Extends java.util.concurrent.CancellationException, which kotlinx coroutines use as their
     * cancellation type on the JVM, so it can cancel the join scope; join must catch it before its
     * general CancellationException branch, or a lost connection would show as a plain cancel.
     */
    class JoinCancelledException : CancellationException()

    companion object : LogTagBase("RalleTroViewModel") {
        private val welcomeMessage = UiText.joinWithoutEmptyEntries(
            UiText.fromResource(R.string.ROOMLINK__welcome),
            UiText.fromString("\n"),
            UiText.fromResource(R.string.ROOMLINK__please_wait_while_we_connect_you),
        )

        /**
         * Login results that mean the network failed; performJoin turns any of them into
         * JoinCancelledException, so they show the connection-lost message instead of their own
         * message.
         */
        private val fatalErrors = listOf(
            LoginOutcome.ConnectionLost,
            LoginOutcome.ConnectionFailed,
            LoginOutcome.ConnectionTimeout,
            LoginOutcome.NoValidNetworkInterface,
            LoginOutcome.NoResponse,
        )
    } // Companion

    /**
     * Last request accepted by handleJoinRequest; join reads it, so a retry after Error reuses it,
     * and join does nothing while it is null.
     */
    private var joinRoom: Destination.JoinRoom? = null

    /**
     * Coroutine of the current join, launched by join and cancelled by cancelOrClose.
     */
    private var rendererJob: Job? = null

    val joinState = MutableLiveData(JoinState.Leaving)
    val displayName = MutableLiveData("")
    val requestName = MutableLiveData("")
    val statusMessage = MutableLiveData<UiText>(welcomeMessage)

    val busyGuard = ProgressLiveData()

    /**
     * Declared before init so it is already initialised when the Finished collector reads
     * connected.value.
     */
    val connected: LiveData<Boolean> = connectionManager.observeConnected().toLiveData(viewModelScope)

    init {
        // report a pending login message, if any
        val sessionMessage = authManager.getLogoutReason().message
        if (!sessionMessage.isEmpty()) {
            MessageHelper.showMessage(sessionMessage)
        }

        // Turns a conference that ends with an error result into Error; RoomPinInvalid finishes
        // are skipped, and a null connected value before the first emission counts as connected.
        viewModelScope.launch(EmptyCoroutineContext) {
            conferenceManager.observeMode()
                .map { it.state }
                .filterIsInstance<ConferenceState.Finished>()
                .filter { it.result != ExitReason.RoomPinInvalid }
                .collect {
                    if (it.result.error) {
                        joinState.setValue(JoinState.Error)
                        statusMessage.setValue(LoginOutcome.MiscError.messageFor(connected.value ?: true))
                    }
                }
        }

        viewModelScope.launch(EmptyCoroutineContext) {
            // Handles each joinable session once per id; mapLatest cancels handling of an older
            // session when a newer one arrives, and the finally resets busyGuard even then.
            guestManager.sessionState
                .distinctUntilChangedBy { it.id }
                .filter { it.isJoinable }
                .mapLatest { session ->
                    // keep the view model marked busy while the request is handled
                    val progress = ProgressToggle(0, busyGuard)
                    progress.setInProgress(true)
                    try {
                        handleJoinRequest(session)
                    } finally {
                        progress.setInProgress(false)
                    }
                }
                .collect()
        }
    } // init

    fun cancelOrClose() {
        Logger2.log(this, LogLevel2.Debug, "cancelOrClose")

        // Cancelling rendererJob lands in join's CancellationException branch, which sets Leaving
        // again and clears the status message; the guest session is then finished under the
        // navigation lock.
        joinState.setValue(JoinState.Leaving)
        rendererJob?.cancel()
        viewModelScope.launch(EmptyCoroutineContext) {
            // clear the guest session while navigation is locked
            navigationManager.lockNavigation { guestManager.finishSession() }
        }
    }

    fun join() {
        Logger2.log(this, LogLevel2.Debug, "join")
        val request = joinRoom ?: return

        // isActive is false once the job is cancelling or done, so this check lets a new join
        // start while an old one is still unwinding.
        val job = rendererJob
        if (job != null && job.isActive) {
            Logger2.log(this, LogLevel2.Debug, "join: already in active join")
            return
        }

        analytics.trackJoinRequest(ContactCallType.RoomLink, request.portal)

        joinState.setValue(JoinState.Joining)
        statusMessage.setValue(welcomeMessage)

        rendererJob =
            viewModelScope.launch(EmptyCoroutineContext) {
                // Captures the join coroutine so that children launched inside lockNavigation
                // belong to this join job and end with it.
                val scope = this
                try {
                    navigationManager.lockNavigation {
                        // hold a keep-alive notification while joining
                        scope.launch(EmptyCoroutineContext) {
                            // Keeps the notification request collected for as long as the join
                            // scope lives; the finally below cancels it.
                            keepAliveManager.requestNotification(
                                KeepAliveNotificationRequest(
                                    2,
                                    true,
                                    1,
                                    UiText.fromResource(R.string.CONFERENCESERVICE__conference_in_progress)
                                )
                            ).collect { }
                        }

                        performJoin(scope, request)
                    }
                } catch (e: JoinCancelledException) {
                    Logger2.log(this@RalleTroViewModel, LogLevel2.Warning, "join: failed, no network")

                    joinState.setValue(JoinState.Error)
                    statusMessage.setValue(LoginOutcome.ConnectionLost.messageFor(false))
                } catch (e: CancellationException) {
                    Logger2.log(this@RalleTroViewModel, LogLevel2.Debug, "join: cancelled")

                    // return to leaving state
                    joinState.setValue(JoinState.Leaving)
                    statusMessage.setValue(UiText.EMPTY)
                } catch (e: Exception) {
                    Logger2.log(this@RalleTroViewModel, LogLevel2.Warning, "join: failed, unknown exception")

                    joinState.setValue(JoinState.Error)
                    statusMessage.setValue(LoginOutcome.MiscError.messageFor(true))
                } finally {
                    // stop anything still running in the join scope
                    scope.coroutineContext.cancel()
                }
            }
    } // join

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun performJoin(scope: CoroutineScope, joinRoom: Destination.JoinRoom) {
        val connectionState = connectionManager.observeConnected()

        // leave the join scope once the connection drops
        scope.launch(EmptyCoroutineContext) {
            // Waits for the first false value, so if the device is already offline the scope is
            // cancelled at once; the JoinCancelledException lets join report a lost connection
            // rather than a plain cancel.
            connectionState.first { !it }
            scope.cancel(JoinCancelledException())
        }

        try {
            Logger2.log(this@RalleTroViewModel, LogLevel2.Debug, "join: logging in")
            // Logs in with the name set by handleJoinRequest, or an empty name if the LiveData
            // holds null.
            guestManager.logIn(displayName.value ?: "")

            // request the join from the repository
            Logger2.log(this@RalleTroViewModel, LogLevel2.Debug, "join: entering conference")
            conferenceManager.handle(joinRoom)

        } catch (e: AuthLoginException) {
            // For example, a ConnectionTimeout result becomes JoinCancelledException and ends in
            // join's lost-connection branch, while any other result is shown below with its own
            // message.
            if (e.result in fatalErrors) {
                throw JoinCancelledException()
            }
            Logger2.log(
                this@RalleTroViewModel,
                LogLevel2.Error,
                "join: failed\n${e.message}\n${Log.getStackTraceString(e)}",
            )

            joinState.setValue(JoinState.Error)
            // The message is chosen from the current connection value; after this catch
            // performJoin returns normally, so the Error state set here stays in place.
            statusMessage.setValue(e.result.messageFor(connectionManager.observeConnected().value))

            // NonCancellable lets the guest session finish even when the join scope is already
            // being cancelled by the connection watcher.
            withContext(NonCancellable) {
                guestManager.finishSession()
            }
        }
    }

    private suspend fun handleJoinRequest(guestSession: GuestSession) {
        Logger2.log(this, LogLevel2.Debug, "onJoinRequestChanged: request = $guestSession")

        // !isCompleted also covers a job that is still cancelling, so a new session does not start
        // a join until the previous one has fully ended.
        val job = rendererJob
        if (job != null && !job.isCompleted) {
            Logger2.log(this, LogLevel2.Debug, "onJoinRequestChanged: already in active join")
            return
        }

        val request = guestSession.joinRequest
        joinRoom = request
        // The name falls back from the request's name to the saved guest name, then to the device
        // manufacturer and model joined by a space.
        val name = request.userDisplayName.ifEmpty {
            settings.guestName.get()
        }.ifEmpty {
            // fall back to the device name
            "${Build.MANUFACTURER} ${Build.MODEL}"
        }

        displayName.setValue(name)
        requestName.setValue(MibevoContact(name = name).initials)

        // go ahead and join
        permissionsManager.ensurePermissions(PermissionsManager.basicPermissions)
        join()
    } // handleJoinRequest
} // RalleTroViewModel
