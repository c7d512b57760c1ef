/*
 * Runs one snapshot of a remote participant's camera or screen share as a coroutine job,
 * publishing each step as a CaptureState inside a StateFlow. The UI reads that state and answers
 * through the conflated channels carried by some states, such as consent, bitmap, preview action,
 * cancel confirmation and retry. start launches doSnapshot, which may ask for consent and remote
 * permission, pins the source, waits for a frame, lets the user save, retake or cancel, asks for
 * storage permission on older Android, writes the file and records a SnapshotTaken event.
 * Collectors started in init show notifications for incoming snapshot events and request a frame
 * whenever the state turns ReadyToCaptureState. Watchers launched inside doSnapshot cancel the job
 * when the source disappears or the conference stops being live.
 */
package app.capture2

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import analytics.Analytics
import app.analytics.labels.SnapshotSourceLabel
import app.auth2.VexManager
import app.network.ConnectionRepository
import app.network.DataRepository
import app.network.NetworkState
import app.network.ProfileDataSource
import app.network.ServiceController
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.MessageHelper
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import com.mibevo.neomobile.R
import app.logging.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeoutException

class SnapshotManager constructor(
    internal val context: Context,
    private val connectionManager: NetworkState,
    private val vexManager: VexManager,
    private val conferenceManager: ConnectionRepository,
    internal val conferenceMediaManager: ServiceController,
    private val permissionManager: PermissionsManager,
    private val chatManager: DataRepository,
    private val participantsManager: ProfileDataSource,
    private val analytics: Analytics
) {

    /**
     * State writes in this class run on this main-thread scope; only the gallery write is moved to
     * the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Each step replaces the state with copy, so the job, source type and participant set by start
     * carry through every step of that snapshot.
     */
    private val state = MutableStateFlow(value = State())
    val currentState: State get() = state.value

init {
    // snapshot messages from other participants are shown as notifications
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
        // Starting undispatched subscribes during construction, so events emitted right after the
        // manager is created are collected.
        chatManager.observeStatus().filterIsInstance<ConferenceEvent.SnapshotTaken>().collect() { message ->
            onSnapshotMessage(message)
        }
    }

    // while a bitmap is awaited, the media manager is asked for a frame
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
        // Mapping to a boolean and dropping repeats requests one frame each time the state enters
        // ReadyToCaptureState, including after a Retake, since CapturedState lies in between;
        // collectLatest drops work for the previous value when a new one arrives.
        trackState().map { it is CaptureState.ReadyToCaptureState }.distinctUntilChanged().collectLatest() { ready ->
            if (ready) {
                conferenceMediaManager.requestSnapshotFrame()
            }
        }
    }
}


    fun start(participant: MibevoParticipant, type: CaptureSource, skipConsent: Boolean) {
        Logger2.log(SnapshotManager, LogLevel2.Debug, "start: participant = ${participant.describe()}, type = $type")

        // check if a snapshot work is running
        if (state.value.state.isPreviewing) {
            Logger2.log(SnapshotManager, LogLevel2.Warning, "start: already active snapshot")
            state.value.job.cancel()
        }

        // The job is lazy so that the new State holding this job is published first; doSnapshot
        // builds every state with currentState.copy, and an eagerly started job could write states
        // that the assignment below would then overwrite.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                doSnapshot(participant = participant, snapshotType = type, skipConsent = skipConsent)
                Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: finished")
                // A denied remote permission ends doSnapshot normally, but that state is kept so
                // the UI can show the denial.
                if (currentState.state != CaptureState.VexPermissionDeniedState) {
                    state.value = currentState.copy(state = CaptureState.IdleState)
                }
            } catch (e: SnapshotFailedException) {
                Logger2.log(SnapshotManager, LogLevel2.Error, "doSnapshot: failed\n${e.message}${'\n'}${Log.getStackTraceString(e)}")
                state.value = currentState.copy(state = CaptureState.GenericErrorState())
            } catch (e: VexPermissionTimeoutException) {
                Logger2.log(
                    SnapshotManager,
                    LogLevel2.Error,
                    "doSnapshot: vex permission request timeout error\n${e.message}${'\n'}${Log.getStackTraceString(e)}"
                )
                state.value = currentState.copy(state = CaptureState.VexPermissionTimeoutErrorState())
            } catch (e: CancellationException) {
                Logger2.log(SnapshotManager, LogLevel2.Warning, "doSnapshot: cancelled")
                state.value = currentState.copy(state = CaptureState.IdleState)
            } catch (e: Exception) {
                Logger2.log(SnapshotManager, LogLevel2.Error, "doSnapshot: failed\n${e.message}${'\n'}${Log.getStackTraceString(e)}")
                state.value = currentState.copy(state = CaptureState.GenericErrorState())
            }
            // stops the watchers started by doSnapshot
            coroutineContext.cancel()
        }

        state.value = State(job = job, type = type, state = CaptureState.InitializedState, participant = participant)
        job.start()
    }

    private suspend fun CoroutineScope.doSnapshot(participant: MibevoParticipant, snapshotType: CaptureSource, skipConsent: Boolean) {
        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: start")
        when (snapshotType) {
            CaptureSource.Camera -> analytics.logEvent(category = "Conf", action = "SnapshotTaken", label = SnapshotSourceLabel.Camera.value)
            CaptureSource.ScreenShare -> analytics.logEvent(category = "Conf", action = "SnapshotTaken", label = SnapshotSourceLabel.Share.value)
        }

        // the snapshot fails once its source is no longer available
        launch(start = CoroutineStart.UNDISPATCHED) {
            // Combining with trackState re-checks availability on every state change. Example: a
            // ScreenShare snapshot where the participant stops sharing gives types = [Camera], the
            // predicate is true, and start turns the SnapshotFailedException into
            // GenericErrorState.
            combine(trackState(), trackAvailability(participant.id)) { _, types -> snapshotType !in types }
                .filter { it }
                .collect { this@doSnapshot.cancel(SnapshotFailedException()) }
        }

        // the snapshot is cancelled once the conference is left
        launch(start = CoroutineStart.UNDISPATCHED) {
            conferenceManager.observeMode().collect { conference ->
                if (!conference.state.isLive) {
                    // Cancelling without a cause lands in start's CancellationException clause,
                    // which sets IdleState.
                    this@doSnapshot.cancel()
                }
            }
        }

        val vexSession = vexManager.session.first()
        // Consent and remote permission are asked only when the session's vex is not empty;
        // otherwise the flow goes straight to pinning.
        if (vexSession.vex.isNotEmpty()) {
            Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: requesting vex permission consent")

            if (!skipConsent) {
                // A conflated channel never suspends the sender and keeps only its latest value,
                // which lets the UI send its answer from anywhere.
                val consentChannel = Channel<Boolean>(Channel.CONFLATED)
                state.value = currentState.copy(state = CaptureState.VexPermissionConsentState(consentChannel))
                val consented = consentChannel.receive()
                if (!consented) {
                    Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: vex permission consent rejected")
                    // A normal return from doSnapshot leads start to set IdleState, unless the
                    // permission was denied.
                    return
                }
            }

            MessageHelper.showMessage(R.string.SNAPSHOT__snapshot_permissions_request_sent_notification)
            state.value = currentState.copy(state = CaptureState.RequestingVexPermissionState)
            // A TimeoutException from the request is rethrown as VexPermissionTimeoutException,
            // which start maps to VexPermissionTimeoutErrorState.
            val granted = try {
                vexManager.requestSnapshotPermission(vexSession, participant, snapshotType)
            } catch (e: TimeoutException) {
                throw VexPermissionTimeoutException()
            }
            if (!granted) {
                state.value = currentState.copy(state = CaptureState.VexPermissionDeniedState)
                MessageHelper.showMessage(R.string.SNAPSHOT__snapshot_permissions_denied_notification)
                Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: vex permission rejected")
                return
            }
            state.value = currentState.copy(state = CaptureState.VexPermissionGrantedState)
            MessageHelper.showMessage(R.string.SNAPSHOT__snapshot_permissions_granted_notification)
        }

        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: pinning")
        when (snapshotType) {
            CaptureSource.Camera -> conferenceMediaManager.pinCamera(participant)
            CaptureSource.ScreenShare -> conferenceMediaManager.pinScreenShare(participant)
        }
        // the pin is released however the snapshot ends
        currentCoroutineContext()[Job]?.invokeOnCompletion { conferenceMediaManager.unpin() }

        // The flag is set by the disconnect watcher and cleared before each frame request, so a
        // preview shows as unavailable only after a disconnect since its own frame was requested.
        var disconnected: Boolean
        // Being conflated, a disconnect that arrives while no preview is waiting is kept and wakes
        // the next preview once.
        val disconnectChannel = Channel<Unit>(Channel.CONFLATED)
        launch(start = CoroutineStart.UNDISPATCHED) {
            connectionManager.observeConnected().filter { connected -> !connected }.collect {
                disconnected = true
                disconnectChannel.send(Unit)
            }
        }

        var bitmap: Bitmap?
        while (true) {
            // Each attempt gets a fresh channel, so a frame sent for an earlier attempt can't be
            // received here. The value may be null, and a null frame is never kept: choosing Save
            // leaves bitmap null, and the outer loop asks for a new frame.
            val bitmapChannel = Channel<Bitmap?>(Channel.CONFLATED)
            state.value = currentState.copy(state = CaptureState.ReadyToCaptureState(bitmapChannel))
            Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: waiting for bitmap")
            disconnected = false
            val captured = bitmapChannel.receive()
            bitmap = captured

            // The preview is shown again with a new action channel after a disconnect or a
            // declined cancel, without requesting a new frame.
            preview@ while (true) {
                val actionChannel = Channel<CaptureState.CapturedState.CapturedAction>(Channel.CONFLATED)
                state.value = currentState.copy(
                    state = CaptureState.CapturedState(captured, snapshotType, participant, !disconnected, actionChannel)
                )
                // a connection change shows the preview again without an action
                val action = select<CaptureState.CapturedState.CapturedAction?> {
                    actionChannel.onReceive { it }
                    disconnectChannel.onReceive { null }
                }
                when (action) {
                    CaptureState.CapturedState.CapturedAction.Save -> {
                        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: saving")
                    }
                    CaptureState.CapturedState.CapturedAction.Retake -> {
                        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: recapturing")
                        // Clearing the bitmap makes the outer loop request a new frame instead of
                        // going on to save.
                        bitmap = null
                    }
                    CaptureState.CapturedState.CapturedAction.Cancel -> {
                        val cancelChannel = Channel<Boolean>(Channel.CONFLATED)
                        state.value = currentState.copy(state = CaptureState.CancelState(cancelChannel))
                        // Confirming returns from doSnapshot, which start turns into IdleState;
                        // declining shows the same frame again.
                        if (cancelChannel.receive()) {
                            Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: cancel")
                            return
                        }
                        continue@preview
                    }
                    null -> continue@preview
                }
                break
            }

            if (bitmap != null) {
                Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: unpinning")
                conferenceMediaManager.unpin()
                break
            }
        }

        // Storage permission is asked only below Android 13 (TIRAMISU). Each denial shows
        // SystemPermissionsDeniedState; sending true repeats the request, and sending false ends
        // the snapshot, which start turns into IdleState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            while (true) {
                state.value = currentState.copy(state = CaptureState.RequestingSystemPermissionsState)
                Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: requesting system permissions")
                val result = permissionManager.requestPermissions(
                    PermissionsManager.storagePermissions,
                    RequestOption.SkipRationaleDialog
                )
                if (result == PermissionState.Granted) {
                    Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: system permissions granted")
                    break
                }
                val retryChannel = Channel<Boolean>(Channel.CONFLATED)
                state.value = currentState.copy(state = CaptureState.SystemPermissionsDeniedState(retryChannel))
                if (!retryChannel.receive()) {
                    return
                }
            }
        }

        while (true) {
            Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: saving")
            state.value = currentState.copy(state = CaptureState.SavingState)
            MessageHelper.showMessage(R.string.SNAPSHOT__snapshot_saving_in_progress)
            val locale = context.resources.configuration.locales[0]
            // The name holds the participant's name and a timestamp to the second, so two saves
            // for the same participant within one second get the same name.
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HH_mm_ss", locale)
            val date = dateFormat.format(System.currentTimeMillis())
            val fileName = String.format(locale, "ACMESNAPSHOT_%s_%s", participant.name, date)
            try {
                // The file write runs on the IO dispatcher. Any exception other than cancellation
                // offers a retry instead of failing the job.
                withContext(Dispatchers.IO) {
                    SaveSnapshotToGallery(this@SnapshotManager, fileName, Ref.ObjectRef<Bitmap?>().also { it.element = bitmap }).save()
                }
                break
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.log(SnapshotManager, LogLevel2.Error, "doSnapshot: capture failed\n${e.message}${'\n'}${Log.getStackTraceString(e)}")
                val retryChannel = Channel<Boolean>(Channel.CONFLATED)
                state.value = currentState.copy(state = CaptureState.SaveErrorState(retryChannel))
                if (!retryChannel.receive()) {
                    return
                }
            }
        }

        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: saved")
        state.value = currentState.copy(state = CaptureState.SavedState)
        // A toast shows whether or not the app is in the foreground, on every Android version.
        MessageHelper.showMessage(R.string.SNAPSHOT__snapshot_saved)

        // When no current profile is loaded, the event is recorded with the id of
        // MibevoParticipant.EMPTY as its initiator.
        val localParticipant = participantsManager.loadCurrentProfile() ?: MibevoParticipant.EMPTY
        chatManager.save(
            ConferenceEvent.SnapshotTaken(snapshotType, participant.id, localParticipant.id, System.currentTimeMillis()),
            false
        )
    }

    /**
     * Incoming snapshot events are shown only when their initiator's profile is active and their
     * target id equals the current profile's id; a missing initiator profile falls back to
     * MibevoParticipant.EMPTY.
     */
    private suspend fun onSnapshotMessage(message: ConferenceEvent.SnapshotTaken) {
        val author = participantsManager.fetchProfile(message.initiatorPariticipantId) ?: MibevoParticipant.EMPTY
        if (!author.isActive) {
            return
        }
        val participantId = message.targetParticipantId
        if (participantId == participantsManager.loadCurrentProfile()?.id) {
            when (message.type) {
                CaptureSource.Camera -> {
                    val text = context.getString(R.string.SNAPSHOT__snapshot_notification_video, author.name)
                    MessageHelper.showMessage(text)
                }
                CaptureSource.ScreenShare -> {
                    val text = context.getString(R.string.SNAPSHOT__snapshot_notification_share, author.name)
                    MessageHelper.showMessage(text)
                }
            }
        }
    }

    /**
     * Takes the last snapshot again, of the same participant and source, without asking for
     * consent again. Nothing happens once that participant is gone.
     */
    fun restart() {
        Logger2.log(SnapshotManager, LogLevel2.Debug, "restart: state = $currentState")
        val participant = currentState.participant
        // Before any start, the state's participant is MibevoParticipant.EMPTY, so restart does
        // something only if that participant reports being active.
        if (participant.isActive) {
            start(participant, currentState.type, true)
        }
    }

    /** Ends the job of the current snapshot. */
    fun stop() {
        Logger2.log(SnapshotManager, LogLevel2.Debug, "stop")
        // The job then ends through start's cancellation clause with IdleState; if start was never
        // called, this cancels the unused default Job and the state doesn't change.
        currentState.job.cancel()
    }

    fun trackState(): Flow<CaptureState> {
        // This emits on every State change, so the same CaptureState can appear several times in a
        // row; the frame-request collector in init drops repeats with distinctUntilChanged.
        return this.state.map() {
            it.state
        }
    }

    /**
     * The list is rebuilt whenever any of the three flows emits, starting once all three have
     * emitted. Example: not voice-only, a camera present and a window share from this participant
     * give [Camera, ScreenShare]; in voice-only mode Camera is left out.
     */
    fun trackAvailability(participantId: String): Flow<List<CaptureSource>> {
        return combine(
            conferenceMediaManager.remoteWindowShares(),
            conferenceMediaManager.observeHealth(),
            conferenceMediaManager.observeCamera(participantId)
        ) { windowShares, voiceOnlyState, camera ->
            buildList {
                if (!voiceOnlyState.isVoiceOnly && camera != null) {
                    add(CaptureSource.Camera)
                }
                if (windowShares.firstOrNull { it.participantId == participantId } != null) {
                    add(CaptureSource.ScreenShare)
                }
            }
        }
    }

    /**
     * The defaults mean no snapshot: the default job is a standalone Job that the scope never
     * runs.
     */
    data class State constructor(
        val job: Job = Job(),
        val type: CaptureSource = CaptureSource.Camera,
        val state: CaptureState = CaptureState.IdleState,
        val participant: MibevoParticipant = MibevoParticipant.EMPTY
    )

    /**
     * Both types extend CancellationException because CoroutineScope.cancel accepts only a
     * CancellationException as its cause.
     */
    class SnapshotFailedException : CancellationException()

    class VexPermissionTimeoutException : CancellationException()

    /**
     * The companion is passed as the tag source in every Logger2.log call in this class.
     */
    companion object : LogTagged {
        override val logTag: String
            get() = "SnapshotManager"
    }
}
