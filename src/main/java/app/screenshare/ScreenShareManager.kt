/*
 * Tracks remote window shares and runs one local screen-share session at a time, publishing its
 * progress through the `state` flow. The init block collects remote shares into a per-participant
 * map and posts start and stop events to the chat repository. The same block also shows a
 * keep-alive notification while the local state is active. `doScreenShareSession` moves
 * `shareState` from Prepared through user prompts to Broadcasting, ties every end condition to
 * cancelling the caller's `sessionScope`, and resets to Idle in `finally`. `stop` either cancels
 * `screenShareJob` or sends a request that a running session collects.
 */
package app.screenshare

import android.content.Context
import android.util.Log
import com.mibevo.neomobile.R
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.SessionState
import app.device.MibevoRemoteWindowShare
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import app.keepalive.NotificationAction
import app.logging.log
import app.network.ConnectionRepository
import app.network.DataRepository
import app.network.ProfileDataSource
import app.network.ServiceController
import app.network.ViewProvider
import app.mibevo.screenshare.ScreenShareHandler
import app.systemstate.SystemStateManager
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText
import analytics.Analytics
import video.VirtualVideoConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.mibevo.ConferenceState
import app.systemstate.CallState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenShareManager(
    private val context: Context,
    private val chatManager: DataRepository,
    private val keepAliveManager: KeepAliveManager,
    private val conferenceManager: ConnectionRepository,
    private val participantsManager: ProfileDataSource,
    internal val conferenceMediaManager: ServiceController,
    private val localDevicesManager: ViewProvider,
    internal val analytics: Analytics,
    private val systemStateManager: SystemStateManager) {
    /**
     * Nothing shown assigns this; `stop(true)` cancels whatever job has been stored here, while
     * `stop(false)` ignores it.
     */
    var screenShareJob: Job? = null

    /**
     * Dispatcher for the manager's own collectors and for the `withContext` in `stop`.
     */
    private val scope = Dispatchers.Main.immediate
    internal val coroutineScope = CoroutineScope(scope)

    /**
     * Written by the session and by the prompts in `checkForExistingShares`; every session ends by
     * setting it back to Idle.
     */
    private val shareState = MutableStateFlow<SessionState>(SessionState.Idle)
    /** The state of the local share session. */
    val state: Flow<SessionState> = shareState
    /**
     * With spare buffer, `tryEmit` never needs to suspend; a SharedFlow with no subscribers drops
     * the value, so a stop request sent while no session is collecting is lost, not queued.
     */
    private val stopRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 64)

    /**
     * Keyed by participantId, so each participant has at most one RemoteSession however many
     * shares it sends.
     */
    private val remoteShareByParticipant = HashMap<String, RemoteSession>()

    init {
        // Remote screen share tracker.
        // This tracks the start/stop of remote shares and sends share info to conversation stream.
        val remoteShares = conferenceMediaManager.remoteWindowShares()
        coroutineScope.launch {
            remoteShares.collect { shares ->
                onRemoteWindowShareChanged(shares)
            }
        }

        // This shows the notification while a share is active.
        val shareActiveState = shareState.map { it.active }.distinctUntilChanged()
        coroutineScope.launch {
            // `mapLatest` cancels the running loop whenever the active flag flips, so a
            // true-to-false change cancels the notification collection and
            // `doNotificationLoop(false)` then returns at once.
            shareActiveState.mapLatest { shareActive ->
                doNotificationLoop(shareActive)
            }.collect()
        }
    }

    private suspend fun onRemoteWindowShareChanged(shares: List<MibevoRemoteWindowShare>) {
        log(LogLevel2.Debug, "onRemoteWindowShareChanged: shares = ${shares.size}")
        for (share in shares) {
            // A RemoteSession is only created for a participant not yet in the map; its init
            // starts the profile lookup, and existing entries just get the newer share object
            // below.
            val remoteSession = remoteShareByParticipant.getOrPut(share.participantId) {
                RemoteSession(share)
            }
            remoteSession.remoteShare = share
        }

        val it = remoteShareByParticipant.values.iterator()
        while (it.hasNext()) {
            val remoteSession = it.next()
            // Matching is by participantId, not share id, so a participant that replaces one share
            // with another keeps its session and sends no stop event.
            val matching = shares.firstOrNull { it.participantId == remoteSession.remoteShare.participantId }
            if (matching == null) {
                // Ended
                remoteSession.collectJob.cancel()
                // `state` is only replaced by a participant that passed the `isActive` filter, so
                // this check ties stop events to a reported start.
                if (remoteSession.state.isActive) {
                    chatManager.update(
                        ConferenceEvent.ParticipantShareStopped(System.currentTimeMillis(), remoteSession.state)
                    )
                }
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over `values`.
                it.remove()
            }
        }
    }

    private suspend fun doNotificationLoop(shareActive: Boolean) {
        log(LogLevel2.Debug, "doNotificationLoop: shareActive = $shareActive")
        if (!shareActive) return

        val request = KeepAliveNotificationRequest(
            priority = 2,
            force = false,
            textPriority = 0,
            text = UiText.fromResource(R.string.CONFERENCESERVICE__notification_screen_share),
            actions = listOf(NotificationAction.StopShare)
        )
        // This collection keeps running until `mapLatest` cancels it; StopShare takes the
        // non-forced path, emitting a stop request.
        keepAliveManager.requestNotification(request).collect { action ->
            if (action == NotificationAction.StopShare) {
                stop(false)
            }
        }
    }

    /**
     * The session's lifetime is `sessionScope`: every end condition cancels it, and cleanup is
     * hooked to its Job. `excludedShares` collects ids of remote shares the user agreed to share
     * over.
     */
    suspend fun doScreenShareSession(sessionScope: CoroutineScope, handler: ScreenShareHandler) {
        log(LogLevel2.Debug, "doScreenShareSession")
        val excludedShares = hashSetOf<String>()
        try {
            log(LogLevel2.Debug, "doScreenShareSession: preparing")
            shareState.emit(SessionState.Prepared)

            // The session ends on a ringing phone call, a conference no longer in call or a stopped
            // keep-alive service.
            val activeCalls = systemStateManager.trackIncomingCalls().filter { it == CallState.Ringing }
            sessionScope.launch {
                activeCalls.collect { sessionScope.cancel() }
            }
            val conferenceLost = conferenceManager.observeMode().filter { it.state != ConferenceState.InCall }
            sessionScope.launch {
                conferenceLost.collect { sessionScope.cancel() }
            }
            val keepAliveStops = keepAliveManager.refreshFlow.asSharedFlow()
            sessionScope.launch {
                keepAliveStops.collect { sessionScope.cancel() }
            }
            // A stop request from the notification, the stop button or the UI ends the session.
            sessionScope.launch {
                stopRequests.collect { sessionScope.cancel() }
            }

            // Another share is active: the user decides first.
            if (!checkForExistingShares(excludedShares)) {
                // Returning still passes through `finally`, so a declined prompt leaves the state
                // Idle.
                return
            }

            log(LogLevel2.Debug, "doScreenShareSession: preparing source")
            // A null stream ends the session without an error log.
            val stream = localDevicesManager.createVirtualStream(VirtualVideoConfig.ScreenShare) ?: return
            val virtualVideoStream = ScreenShareArgs(context, sessionScope, stream, shareState)
            handler.sendBoundsInfo(virtualVideoStream)

            log(LogLevel2.Debug, "doScreenShareSession: preparing virtual video source & UI")
            // Shares may have changed while the source was prepared.
            if (!checkForExistingShares(excludedShares)) {
                return
            }
            shareState.emit(SessionState.Broadcasting())

            // A new remote share ends this session.
            val newRemoteShares = conferenceMediaManager.remoteWindowShares()
                .map { shares -> shares.any { !excludedShares.contains(it.id) } }
                .filter { it }
            sessionScope.launch {
                newRemoteShares.collect { sessionScope.cancel() }
            }

            conferenceMediaManager.startScreenShare(stream)
            // `invokeOnCompletion` runs when the scope's Job completes, however it ends. That
            // pairs `stopScreenShare` with `startScreenShare`. If the scope has no Job,
            // `checkNotNull` throws IllegalStateException, which the catch below logs.
            checkNotNull(sessionScope.coroutineContext[Job]).invokeOnCompletion {
                conferenceMediaManager.stopScreenShare(stream)
            }

            val overlay = ScreenShareBorderOverlay()
            overlay.addOverlay()
            checkNotNull(sessionScope.coroutineContext[Job]).invokeOnCompletion {
                overlay.removeOverlay()
            }

            val stopButton = ShareButtonView()
            stopButton.addOverlay()
            // The button goes through the same stop-request path as the notification.
            stopButton.setOnClickListener { stopRequests.tryEmit(Unit) }
            checkNotNull(sessionScope.coroutineContext[Job]).invokeOnCompletion {
                stopButton.removeOverlay()
            }

            log(LogLevel2.Debug, "doScreenShareSession: processing events")
            // When this returns, `finally` sets Idle even if `sessionScope` is still active; the
            // overlays and the share stop only when that scope's Job completes.
            handler.sendImageFrame(virtualVideoStream)
        } catch (e: Exception) {
            // Neither branch rethrows; cancellation is logged at Debug, other failures at Error
            // with the stack trace.
            if (e is CancellationException) {
                log(LogLevel2.Debug, "doScreenShareSession: cancelled")
            } else {
                log(LogLevel2.Error, "doScreenShareSession: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            }
        } finally {
            log(LogLevel2.Debug, "doScreenShareSession: finished")
            // A plain assignment rather than `emit`, so resetting needs no suspension inside a
            // cancelled coroutine.
            shareState.value = SessionState.Idle
        }
    }

    /**
     * Returns true when sharing may go ahead, including when no remote session exists.
     */
    private suspend fun checkForExistingShares(excluded: HashSet<String>): Boolean {
        // Remote whiteboard? Sharing is not possible; wait until the user dismisses it.
        val remoteWhiteboard = remoteShareByParticipant.values.firstOrNull { it.remoteShare.windowShare.name == "whiteboard" }
        if (remoteWhiteboard != null) {
            log(LogLevel2.Warning, "doScreenShareSession: remote whiteboard active")
            // The UI resumes the continuation when the prompt is dismissed. A whiteboard always
            // blocks sharing, even after it is dismissed.
            suspendCancellableCoroutine<Unit> { answer ->
                shareState.value = SessionState.ActiveRemoteWhiteboard(remoteWhiteboard.state, answer)
            }
            return false
        }

        // Remote screen share? The user decides whether to share over it.
        val remoteScreenshare = remoteShareByParticipant.values
            .firstOrNull { !excluded.contains(it.remoteShare.id) }
        if (remoteScreenshare != null) {
            log(LogLevel2.Warning, "doScreenShareSession: remote screen share active")
            // The UI resumes this continuation with the user's choice; cancelling `sessionScope`
            // also ends the wait with CancellationException.
            val answer = suspendCancellableCoroutine<Boolean> { continuation ->
                shareState.value = SessionState.ActiveRemoteScreenShare(remoteScreenshare.state, continuation)
            }
            if (!answer) {
                return false
            }
            // Shares known now are not asked about again.
            for (remoteSession in remoteShareByParticipant.values) {
                excluded.add(remoteSession.remoteShare.id)
            }
        }

        return true
    }

    suspend fun stop(force: Boolean) {
        // Switches to Dispatchers.Main.immediate before touching the job or the flow.
        withContext(scope) {
            log(LogLevel2.Debug, "stop: force = $force")
            if (force) {
                // Immediately kill everything.
                screenShareJob?.cancel()
            } else {
                stopRequests.tryEmit(Unit)
            }
        }
    }

    companion object : LogTagged.LogTagBase("ScreenShareManager")

    /**
     * An inner class so its init can reach `participantsManager` and `chatManager`.
     */
    inner class RemoteSession(var remoteShare: MibevoRemoteWindowShare) {
        /**
         * Holds the reported participant. `onRemoteWindowShareChanged` checks it before sending a
         * stop event.
         */
        var state = MibevoParticipant.EMPTY
        val collectJob: Job

        init {
            // Reports the participant once it is known.
            val participant = participantsManager.getProfileFlowById(remoteShare.participantId)
                .filterNotNull()
                .filter { it.isActive }
                .take(1)
            // `take(1)` limits each session to one start event. GlobalScope means the job is not
            // tied to `coroutineScope`. It only ends through `collectJob.cancel()` or completion.
            collectJob = GlobalScope.launch(Dispatchers.Main.immediate) {
                participant.collect { activeParticipant ->
                    state = activeParticipant
                    chatManager.update(
                        ConferenceEvent.ParticipantShareStarted(System.currentTimeMillis(), activeParticipant)
                    )
                }
            }
        }
    }
}
