package app.mibevo.rooms

import analytics.Analytics
import android.content.Context
import android.util.Log
import app.events2.RoomCreatedByInviteEvent
import app.externalrequest.Destination
import app.keepalive.KeepAliveManager
import app.logging.log
import app.mibevo.AvailableResourcesModel
import app.mibevo.CallErrorMapper
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.FeatureState
import app.mibevo.JoinSource
import app.mibevo.MediaDisableReason
import app.mibevo.MibevoConferenceRestartOptions
import app.mibevo.MibevoConferenceTransferRequest
import app.mibevo.MibevoRoom
import app.mibevo.ParentConference
import app.mibevo.RoomPermissions
import app.mibevo.sdk.LeaveRoomCoroutine
import app.mibevo.sdk.SdkEndpointApi
import app.mibevo.sdk.SdkRoomApi
import app.mibevo.sdk.SdkUserApi
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.prefs.PrefsStore
import app.room.join.RoomEntry
import app.scope.ClientConfig
import app.utils.AccessToken
import com.mibevo.neomobile.bl.api.exceptions.RoomInviteException
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import app.utils.LogLevel2
import app.utils.LogTagged
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ringtone.Ringtone
import ringtone.RingtoneManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The conference state machine: outgoing calls, joining rooms, the lobby, ringing on an incoming
 * call, reconnection, finishing, invites and the transfer to a breakout room. One call runs at a
 * time, in [callJob]; its state is published in [conference].
 */
class MibevoConferenceManager internal constructor(
    internal val scope: ClientConfig,
    private val context: Context,
    private val userApi: SdkUserApi,
    private val sdkApi: SdkEndpointApi,
    private val settings: PrefsStore,
    private val session: NetworkProvider,
    val roomsManager: RoomsManager,
    val keepAliveManager: KeepAliveManager,
    private val analytics: Analytics,
) : ConnectionRepository, KoinComponent {

    val ringtoneManager: Lazy<RingtoneManager> = inject()

    internal val mutableConferenceState = MutableStateFlow(Conference.Empty)

    val conference: StateFlow<Conference> = mutableConferenceState

    /**
     * ById while calls go their normal way; Any while a transfer waits for the conference it moves
     * to.
     */
    val conferenceMatcher = MutableStateFlow<ConferenceMatcher>(ConferenceMatcher.ById())

    val resources = MutableStateFlow<AvailableResourcesModel?>(AvailableResourcesModel.DEFAULT)

    /** The running call; a completed job while there is none. */
    internal var callJob: Job = Job().apply { complete() }

    internal val callCounter = AtomicInteger()

    private val callMutex = Mutex()

    private val finishMutex = Mutex()

    @Volatile
    var suspended = false

    init {
        scope.launch { conferenceEventCollector(userApi.trackRoomCreatedByInviteEvents(), this@MibevoConferenceManager) }
        scope.launch { specialNotificationCollector(conference.map { it.state }.distinctUntilChanged(), this@MibevoConferenceManager) }
        scope.launch { transferNotificationLauncher(conferenceMatcher) }
    }

    fun currentConference(): Conference = mutableConferenceState.value

    // ConnectionRepository

    override fun observeMode(): Flow<Conference> = conference

    override fun observeStats(): Flow<ConferenceMatcher> = conferenceMatcher

    override fun observeRoutes(): Flow<Pair<Conference, ConferenceMatcher>> =
        combine(conference, conferenceMatcher, ::Pair)

    override fun observeEvents(): Flow<AvailableResourcesModel?> = resources

    override fun observeQueue(): Flow<RoomPermissions> = PerformCallExtensionFlow(conference)
        .distinctUntilChanged()
        .transformLatest { FlatMapLatestRoomPermissions(this@MibevoConferenceManager)(this, it) }
        .onEach { LogRoomPermissions()(it) }

    /** A call is being finished: its media stays on until it has left its room. */
    override fun isActive(): Boolean = finishMutex.isLocked

    /** The permissions in the live conference's room, once they are known (all outside a room). */
    override suspend fun getSettings(): RoomPermissions {
        val room = PerformCallExtensionFlow(conference).first()
        return if (room.isEmpty()) RoomPermissions.ALL else GetRoomPermissionsCoroutine(roomsManager, room)()
    }

    /** Clears a finished conference, so the screens leave it. */
    override suspend fun start() {
        if (!currentConference().state.isLive) {
            mutableConferenceState.value = Conference.Empty
        }
    }

    /** Rejects the incoming call that is ringing. */
    override suspend fun reset() {
        if (currentConference().state is ConferenceState.Calling) {
            finishCall(ExitReason.Finished)
        }
    }

    override suspend fun configure(prompt: ExitReason) = finishCall(prompt)

    /** The camera may be unmuted only once the user is admitted to the call. */
    override suspend fun hasAccess(): Boolean = currentConference().state.isAdmitted

    /** The microphone may be unmuted only once the user is admitted to the call. */
    override suspend fun canRoam(): Boolean = currentConference().state.isAdmitted

    override suspend fun prepare(charset: MibevoRoom?) {
        if (charset == null) return
        migrate(charset, null)
    }

    /** Joins [entity] with the room PIN [target]. */
    override suspend fun migrate(entity: MibevoRoom?, target: AccessToken?) {
        if (entity == null) return
        val source = JoinSource.Room(entity, target ?: AccessToken.EMPTY, reconnectable = true)
        connect(source) { roomsManager.ensureApi(entity.id) }
    }

    /** Moves the current call to the breakout room of [insets]. */
    override suspend fun bind(insets: MibevoConferenceTransferRequest?) {
        if (insets == null) return
        val parent = currentConference()
        val room = MibevoRoom(id = insets.roomId, name = insets.roomName)
        val api = CallTransferStep(this, room)() ?: return
        conferenceMatcher.value = ConferenceMatcher.Any()
        // Ending the current call cancels the moderation subscription that asked for the transfer:
        // the transfer goes on in the manager's scope.
        scope.launch {
            finishCall(ExitReason.Finished)
            val id = startCall(
                callMutex,
                JoinSource.Room(room, insets.roomKey, reconnectable = true),
                ParentConference(parent.source, parent.apiNameOrEmpty),
                blockUntilComplete = true
            ) { performCall(JoinSource.Room(room, insets.roomKey, reconnectable = true)) { api } }
            conferenceMatcher.value = ConferenceMatcher.ById(id)
        }
    }

    /** Calls the number [uri]. */
    override suspend fun ping(uri: String?) {
        if (uri == null) return
        val source = JoinSource.DialOut(uri)
        connect(source) { CreateApiRoomCoroutine(roomsManager, RoomEntry.Topic(source.label, ""))() }
    }

    /** Calls the contact [participantId]. */
    override suspend fun disconnect(participantId: app.mibevo.MibevoContact) {
        val source = JoinSource.Contact(participantId)
        connect(source) { CreateApiRoomCoroutine(roomsManager, RoomEntry.Topic(source.label, ""))() }
    }

    /** Joins the room that [dialog] names. */
    override suspend fun handle(dialog: Destination.JoinRoom) {
        val source = JoinSource.JoinRequest(dialog, AccessToken.EMPTY)
        connect(source) { CreateApiRoomCoroutine(roomsManager, RoomEntry.FromKey(dialog.roomKey, dialog.roomDisplayName))() }
    }

    /** Starts a call from [source]; returns the new call id, or an empty string. */
    internal suspend fun connect(source: JoinSource, createRoom: suspend () -> SdkRoomApi): String {
        return startCall(callMutex, source, null, blockUntilComplete = true) { performCall(source, createRoom) }
    }

    suspend fun finishCall(reason: ExitReason) = FinishCallAction(finishMutex, this, reason)()

    // The call itself

    internal suspend fun runCall(callScope: CoroutineScope, source: JoinSource, block: suspend () -> Unit) {
        var result = ExitReason.Finished
        try {
            block()
        } catch (e: ExitEvent) {
            result = e.reason
        } catch (e: CancellationException) {
            result = ExitReason.Finished
        } catch (e: RoomMediaException) {
            result = CallErrorMapper.toCallError(e.mediaError)
        } catch (e: RoomInviteException) {
            result = CallErrorMapper.toJoinError(e.inviteError)
        } catch (e: Exception) {
            log(Companion, LogLevel2.Error, "runCall: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            result = ExitReason.RoomEnterFailed
        } finally {
            val current = currentConference()
            // A room that was entered is left, whatever ended the call.
            current.api?.let { api -> scope.launch { runCatching { LeaveRoomCoroutine(api)() } } }
            val restart = FinalizationSourceCoroutine(this, current, current.api) {
                roomsManager.ensureApi(current.apiNameOrEmpty)
            }
            mutableConferenceState.value = current.copy(
                state = ConferenceState.Finished(current.source, result) { restart(it) }
            )
            log(Companion, LogLevel2.Debug, "runCall: finished, result = $result")
        }
    }

    private suspend fun performCall(source: JoinSource, createRoom: suspend () -> SdkRoomApi): Unit = coroutineScope {
        update { it.copy(state = ConferenceState.Joining) }
        val api = createRoom()
        update { it.copy(api = api) }

        launch { performCallRoomExitCollector(api.trackRoomExitEvent(), this@MibevoConferenceManager) }
        launch { performCallResourcesCollector(api.trackAvailableResources(), this@MibevoConferenceManager) }
        launch { api.trackMediaState().collect(MediaStateEmitter(this@MibevoConferenceManager, api, { api.participants.value }, this)) }
        val remoteParticipants = api.participants.map { all -> all.filter { it.isRemote } }
        launch { performCallStateCollector(remoteParticipants.filter { it.isNotEmpty() }, this@MibevoConferenceManager) }
        if (source.callable || source is JoinSource.DialOut || source is JoinSource.LegacyEndpoint) {
            // A call to one other party ends when everyone who joined has left.
            launch {
                participantTrackingCollector(
                    remoteParticipants
                        .runningFold(emptyList<Any>() to emptyList<Any>()) { (_, last), next -> last to next }
                        .filter { (last, next) -> last.isNotEmpty() && next.isEmpty() }
                        .map { emptyList() },
                    this@MibevoConferenceManager
                )
            }
        }

        if (source is JoinSource.IncomingCall) {
            // Rings until the user answers; the Calling state holds the answer.
            val ringing = launch { playRinging(settings.portalKeySync.directCallRingtone.value) }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    update { it.copy(state = ConferenceState.Calling(continuation)) }
                }
            } catch (e: CancellationException) {
                // A call finished while it rings is turned down.
                api.rejectIncoming()
                throw e
            } finally {
                ringing.cancel()
            }
            update { it.copy(state = ConferenceState.Joining) }
            api.acceptIncoming()
        } else {
            val propertiesChanged = Channel<Unit>(Channel.CONFLATED)
            launch { performCallPropertiesCollector(api.trackProperties(), propertiesChanged) }
            api.enter(source.password.value)
            // A waiting room without its presenter holds the call in the lobby until the presenter
            // arrives; then the lobby counts down before the call goes on.
            if (ExtensionEmptyCheck(roomsManager.getRoomProperties(api.roomId, true))()) {
                update { it.copy(state = ConferenceState.LobbyWaiting, joinedLobbyAtLeastOnce = true) }
                do {
                    PerformCallAwaitAction(propertiesChanged)()
                } while (ExtensionEmptyCheck(roomsManager.getRoomProperties(api.roomId, true))())
                withTimeoutOrNull(LOBBY_ENTERING_MILLIS) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        update { it.copy(state = ConferenceState.LobbyEntering(LOBBY_ENTERING_MILLIS, continuation)) }
                    }
                }
            }
            val extension = when (source) {
                is JoinSource.Contact -> source.contact.id
                is JoinSource.DialOut -> source.label
                is JoinSource.LegacyEndpoint -> source.label
                else -> ""
            }
            if (extension.isNotEmpty()) {
                PerformCallInviteAction(api, extension)()
                launch { performCallTimeoutCoroutine(source, this@MibevoConferenceManager) }
            }
        }

        PerformCallMediaAcquire(api)()
        api.enableMedia()
        update {
            it.copy(
                state = ConferenceState.InCall,
                joinedAtLeastOnce = true,
                wasInCallStateAtLeastOnce = true
            )
        }
        awaitCancellation()
    }

    /**
     * A media link that the SDK dropped for a reason that allows it is brought back: the call
     * shows Reconnecting with the participants it had, and the media route is acquired again.
     */
    internal suspend fun enableMediaIfNeeded(api: SdkRoomApi, reason: MediaDisableReason, participants: List<*>) {
        if (!currentConference().state.isAdmitted) return
        if (!reason.getAllowConferenceReconnection()) {
            finishCall(ExitReason.MediaDisabled)
            return
        }
        update { it.copy(state = ConferenceState.Reconnecting(participants.filterIsInstance<app.mibevo.MibevoParticipant>())) }
        try {
            HandleReconnectionAcquireCoroutine(api)()
            api.enableMedia()
            update { it.copy(state = ConferenceState.InCall, reconnectedAtLeastOnce = true) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            finishCall(ExitReason.ConnectionLostReconnectable)
        }
    }

    internal suspend fun handleRoomCreatedByInvite(event: RoomCreatedByInviteEvent) {
        log(Companion, LogLevel2.Debug, "handleRoomCreatedByInvite: event = $event")
        // A second call while one is live is turned down.
        if (currentConference().state.isLive) {
            event.api.rejectIncoming()
            return
        }
        val source = JoinSource.IncomingCall(event.contact)
        startCall(callMutex, source, null, blockUntilComplete = false) {
            performCall(source) { IncomingInviteIdCoroutine(event)() }
        }
    }

    private suspend fun playRinging(ringtone: Ringtone) = coroutineScope {
        playRingingLauncher(this@MibevoConferenceManager, ringtone)
    }

    private inline fun update(transform: (Conference) -> Conference) {
        mutableConferenceState.value = transform(mutableConferenceState.value)
    }

    /** The cause with which [finishCall] cancels [callJob]. */
    class ExitEvent(val reason: ExitReason) : CancellationException("exit: $reason")

    companion object : LogTagged {
        const val TAG = "MibevoConferenceManager"

        /** How long the lobby counts down once the presenter is there. */
        private val LOBBY_ENTERING_MILLIS = TimeUnit.SECONDS.toMillis(5)

        override val logTag: String get() = TAG
    }
}
