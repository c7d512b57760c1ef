/*
 * Wraps one SDK Room so callers get suspend functions and Kotlin Flows instead of raw callbacks.
 * At construction, one proxy listener per event kind is registered on the room, and later code
 * adds or removes its own listeners on those proxies rather than on the room. Each suspend
 * operation creates an observer, attaches it to a proxy, then calls the room; when the room
 * returns false, the observer is detached and the continuation is resumed with an exception. Media
 * and participant events also update internal state: mediaState and executor tasks built from this
 * instance.
 */
package app.mibevo.sdk

import app.utils.AccessToken
import app.bridge.DynamicParticipantTask
import app.bridge.LoudestParticipantTask
import app.bridge.ParticipantLeftTask
import app.flows.SuspendQueue
import app.scope.ClientConfig
import app.utils.LogTagged
import app.utils.ReadWriteHolder
import app.mibevo.AvailableResourcesModel
import app.mibevo.ConferenceExitReason
import app.mibevo.ExitReasonMapper
import app.mibevo.FeatureState
import app.mibevo.MediaDisableReason
import app.mibevo.fromSdkReason
import app.mibevo.MediaFailReason
import app.mibevo.RoomInCallEventModel
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoRoomProperties
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomAcceptIncomingException
import com.mibevo.neomobile.bl.api.exceptions.RoomEnterException
import com.mibevo.neomobile.bl.api.exceptions.RoomInviteException
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The constructor is private, so instances come only from obtain, which returns the cached
 * instance for a room while that instance is still reachable.
 */
class SdkRoomApi private constructor(private val scope: ClientConfig, internal val room: Room) {
    /**
     * Each suspending operation below passes this queue a block that gets the continuation as
     * `it`; the observer created in the block resumes it later, or the block resumes it at once
     * with an exception.
     */
    internal val sdkCall = SuspendQueue(scope.dispatcher)
    /**
     * Falls back to an empty string when the room has no id.
     */
    val roomId: String = room.id.orEmpty()

    private val pipListeners: PipListenerList = PipListenerList()
    /**
     * Starts at the default state and is replaced only by MediaStateListener; a media failure
     * leaves it unchanged.
     */
    internal var mediaState: FeatureState = FeatureState.defaultState

    val participants = MutableStateFlow(emptyList<MibevoParticipant>())

    /**
     * For each holder, its value is the object handed to the room. The enter, accept-incoming and
     * media-enable holders are not registered in init but passed to the room on each call.
     */
    internal val enterListeners: ReadWriteHolder<Room.IEnter> = RoomEnterListenerProxy()
    internal val acceptIncomingListeners: ReadWriteHolder<Room.IAcceptIncoming> = RoomAcceptIncomingListenerProxy()
    private val roomPropertiesListeners: ReadWriteHolder<Room.IRegisterRoomPropertiesEventListener> = RoomPropertiesListenerProxy()
    internal val messageListeners: ReadWriteHolder<Room.IRegisterMessageEventListener> = RoomMessageListenerProxy()
    internal val participantListeners: ReadWriteHolder<Room.IRegisterParticipantEventListener> = ParticipantEventListenerProxy()
    private val inCallListeners: ReadWriteHolder<Room.IRegisterInCallEventListener> = InCallEventListenerProxy()
    private val resourceListeners: ReadWriteHolder<Room.IRegisterResourceManagerEventListener> = ResourceManagerEventListenerProxy()
    internal val mediaEnableListeners: ReadWriteHolder<Room.IEnableMedia> = MediaEnableListenerProxy()

    /**
     * The internal media and participant listeners are added here, so mediaState and the
     * participant tasks follow room events for the whole life of this instance.
     */
    init {
        room.reportLocalParticipantOnJoined(true)
        mediaEnableListeners.addListener(MediaStateListener())
        participantListeners.addListener(ParticipantListener())
        room.registerMessageEventListener(messageListeners.value)
        room.registerParticipantEventListener(participantListeners.value)
        room.registerRoomPropertiesEventListener(roomPropertiesListeners.value)
        room.registerPipEventListener(pipListeners)
        room.registerResourceManagerEventListener(resourceListeners.value)
        room.registerInCallEventListener(inCallListeners.value)
    }

    /**
     * The observer is added before the room call so a callback fired during the call still reaches
     * it; on refusal it is removed again so it cannot resume the continuation a second time.
     */
    suspend fun acceptIncoming(): Unit = sdkCall("acceptIncoming") {
        RoomEnterListener(it, this).apply {
            acceptIncomingListeners.addListener(this)
            if (!room.acceptIncoming(acceptIncomingListeners.value)) {
                acceptIncomingListeners.removeListener(this)
                it.resumeWithException(RoomAcceptIncomingException(null))
            }
        }
    }

    /**
     * The listener goes straight to the room rather than through a proxy, so a refusal needs no
     * cleanup; this is the only operation here queued with cancellable = true.
     */
    suspend fun acquireMediaRoute(): Unit = sdkCall("acquireMediaRoute", cancellable = true) {
        RoomMediaRouteListener(it).apply {
            if (!room.acquireMediaRoute(this)) it.resumeWithException(RoomMediaException(null))
        }
    }

    /**
     * A refusal is reported as MediaFailReason.Default, because the room gives no reason when it
     * returns false.
     */
    suspend fun enableMedia(): Unit = sdkCall("enableMedia") {
        MediaEnableObserver(this, it).apply {
            mediaEnableListeners.addListener(this)
            if (!room.enableMedia(mediaEnableListeners.value)) {
                mediaEnableListeners.removeListener(this)
                it.resumeWithException(RoomMediaException(MediaFailReason.Default))
            }
        }
    }

    /**
     * Not queued through sdkCall; returns the room's answer directly.
     */
    fun rejectIncoming(): Boolean = room.rejectIncoming()

    /** Sends a chat message to everyone in the room; false when the room refused it. */
    fun sendMessage(body: String): Boolean = room.sendMessage(body)

    /** Sends a chat message to one participant of the room; false when the room refused it. */
    fun sendPrivateMessage(participant: Participant?, body: String): Boolean = room.sendPrivateMessage(participant, body)

    /**
     * Follows the same add, call, remove-on-refusal pattern as acceptIncoming, with the key passed
     * to the room unchanged.
     */
    suspend fun enter(key: String): Unit = sdkCall("enter") {
        RoomEnterObserver(it, this@SdkRoomApi).apply {
            enterListeners.addListener(this)
            if (!room.enter(key, enterListeners.value)) {
                enterListeners.removeListener(this)
                it.resumeWithException(RoomEnterException(null))
            }
        }
    }

    /** Asks for the moderator role with the room's moderator PIN; fails with RoomRoleChangeException. */
    suspend fun requestRoleChange(pin: AccessToken): Unit = sdkCall("requestRoleChange", block = RequestRoleChangeAction(this, pin))

    /**
     * The listener is passed straight to the room with an empty second argument, so a refusal
     * needs no listener removal.
     */
    suspend fun invite(address: String): Unit = sdkCall("invite") {
        InviteListener(it).apply {
            if (!room.invite(address, "", this)) {
                it.resumeWithException(RoomInviteException(null))
            }
        }
    }

    /**
     * Each collector gets its own DisableReason built on the producer scope; cancelling the
     * collection removes it from the properties proxy.
     */
    fun trackProperties(): Flow<MibevoRoomProperties> = callbackFlow {
        DisableReason(this).also {
            roomPropertiesListeners.addListener(it)
            awaitClose { roomPropertiesListeners.removeListener(it) }
        }
    }

    /**
     * Listens on both the enter and accept-incoming proxies, so an exit is reported whether the
     * room was joined with enter or acceptIncoming. Entered callbacks emit nothing, and trySend
     * never blocks the SDK callback thread.
     */
    fun trackRoomExitEvent() = callbackFlow<ConferenceExitReason> {
        val listener = object : Room.IEnter, Room.IAcceptIncoming {
            override fun onExited(reason: Room.RoomExitReason) {
                trySend(ExitReasonMapper.fromSdkValue(reason))
            }

            override fun onEntered(result: Room.RoomEnterResult) = Unit

            override fun onIncomingEntered(result: Room.RoomEnterResult) = Unit

            override fun onIncomingExited(reason: Room.RoomExitReason) {
                trySend(ExitReasonMapper.fromSdkValue(reason))
            }
        }
        enterListeners.addListener(listener)
        acceptIncomingListeners.addListener(listener)
        awaitClose {
            enterListeners.removeListener(listener)
            acceptIncomingListeners.removeListener(listener)
        }
    }

    /**
     * Emits only transitions seen after collection starts, not the current mediaState. For
     * example, an enable followed by a disable yields Enabled, then Disabled with the mapped
     * reason; failures emit nothing.
     */
    fun trackMediaState() = callbackFlow<FeatureState> {
        val listener = object : Room.IEnableMedia {
            override fun onMediaDisabled(reason: Room.RoomMediaDisableReason?) {
                trySend(FeatureState.Disabled(MediaDisableReason.fromSdkReason(reason)))
            }

            override fun onMediaFailed(reason: Room.RoomMediaFailReason?) = Unit

            override fun onMediaEnabled() {
                trySend(FeatureState.Enabled)
            }
        }
        mediaEnableListeners.addListener(listener)
        awaitClose { mediaEnableListeners.removeListener(listener) }
    }

    /**
     * Of all the in-call callbacks, only resource releases emit. A null map is skipped, and each
     * value is mapped by ResourceMapper while its Long key is kept.
     */
    fun trackInCallEvent() = callbackFlow<RoomInCallEventModel> {
        val listener = object : Room.IRegisterInCallEventListener {
            override fun onInCallResourceExceeded(p0: Room.RoomInCallResourceWarningReason?) = Unit

            override fun onResponseTimedOutRequestSent(p0: String?) = Unit

            override fun onInCallResourcesReleased(resources: MutableMap<Long, Room.RoomInCallReleasedResource>?) {
                resources?.let {
                    trySend(RoomInCallEventModel.ResourceReleased(
                            it.mapValues { value -> ResourceMapper.fromSdkValue(value.value) }))
                }
            }

            override fun onResponseTimedOutNoReply(p0: String?) = Unit

            override fun onDuplicateRequestReceived(p0: String?) = Unit

            override fun onInCallRequestReceived(p0: MutableMap<String, Room.RoomInCallResourceType>?) {}

            override fun onResponseTimedOutReplySent(p0: String?) = Unit

            override fun onInCallResourcesRestored() = Unit

            override fun onInCallRequestReplyReceived(p0: String?, p1: Room.RoomInCallResponseStatus?) {}

            override fun onInCallResourcesReserved(p0: String?) = Unit

            override fun onResponseTimedOutInvalidationSent(p0: String?) = Unit
        }
        inCallListeners.addListener(listener)
        awaitClose { inCallListeners.removeListener(listener) }
    }

    /**
     * Passes the four figures on in the order the room reports them; changes to the maximum number
     * of remote sources are ignored.
     */
    fun trackAvailableResources() = callbackFlow<AvailableResourcesModel> {
        val listener = object : Room.IRegisterResourceManagerEventListener {
            override fun onAvailableResourcesChanged(cpuEncode: Int, cpuDecode: Int, bandwidthSend: Int, bandwidthReceive: Int) {
                trySend(AvailableResourcesModel(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive))
            }

            override fun onMaxRemoteSourcesChanged(p0: Int) = Unit
        }
        resourceListeners.addListener(listener)
        awaitClose { resourceListeners.removeListener(listener) }
    }

    companion object RoomApiProvider : LogTagged {
        // One API instance per room, held weakly so rooms can be collected.
        private val roomApiCache = WeakHashMap<Room, WeakReference<SdkRoomApi>>()
        /**
         * Both the map key and the cached value are weak. If the instance has been collected,
         * get() returns null, and a new instance is built and cached, whose init registers its own
         * proxies on the same room.
         */
        fun obtain(scope: ClientConfig, room: Room): SdkRoomApi {
            val value = roomApiCache[room]?.get()
            if (value != null) return value
            return SdkRoomApi(scope, room).also { roomApiCache[room] = WeakReference(it) }
        }

        override val logTag: String get() = "SdkRoomApi"
    }

    /**
     * Hands each event to scope.executor as a task instead of handling it on the SDK callback
     * thread. A join emits nothing, and a null dynamic list is passed on unchanged.
     */
    inner class ParticipantListener : Room.IRegisterParticipantEventListener {
        override fun onLoudestParticipantChanged(participant: Participant, p1: Boolean, p2: Boolean) {
            scope.executor.execute(LoudestParticipantTask(participant, this@SdkRoomApi))
        }

        override fun onParticipantLeft(participant: Participant) {
            scope.executor.execute(ParticipantLeftTask(this@SdkRoomApi, participant))
        }

        override fun onParticipantJoined(participant: Participant) = Unit

        override fun onDynamicParticipantChanged(participants: ArrayList<Participant>?) {
            scope.executor.execute(DynamicParticipantTask(this@SdkRoomApi, participants))
        }
    }

    // Forwards PiP location changes to every registered listener.
    class PipListenerList : CopyOnWriteArrayList<Room.IRegisterPipEventListener>(), Room.IRegisterPipEventListener {
        /**
         * CopyOnWriteArrayList iterates over a snapshot, so a listener can be added or removed
         * during dispatch without disturbing the current pass.
         */
        override fun onPipLocationChanged(left: Int, top: Int, right: Int, bottom: Int, expanded: Boolean) {
            forEach { it.onPipLocationChanged(left, top, right, bottom, expanded) }
        }
    }

    /**
     * Keeps mediaState in step with room callbacks regardless of which call enabled media.
     */
    inner class MediaStateListener : Room.IEnableMedia {
        override fun onMediaDisabled(reason: Room.RoomMediaDisableReason?) {
            mediaState = FeatureState.Disabled(MediaDisableReason.fromSdkReason(reason))
        }

        override fun onMediaFailed(reason: Room.RoomMediaFailReason?) = Unit

        override fun onMediaEnabled() {
            mediaState = FeatureState.Enabled
        }
    }
}
