package app.chat

import analytics.Analytics
import app.flows.createTrigger
import app.messaging.SpecialMessageCodec
import app.logging.Logger2
import app.mibevo.Chat
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoSession
import app.mibevo.RequestState
import app.mibevo.sdk.SdkRoomApi
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.DataRepository
import app.network.ProfileDataSource
import app.prefs.RemoteConfigSettings
import app.scope.ClientConfig
import app.utils.AccessToken
import app.utils.LogLevel2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The chats of the current conference: the public one (keyed by the empty id) and one private
 * chat per remote participant, fed by [ConferenceChangeCollector] for each room that is entered.
 */
class MibevoChatManager(
    private val scope: ClientConfig,
    private val conferenceManager: ConnectionRepository,
    private val participantsManager: ProfileDataSource,
    private val sessionFlow: StateFlow<MibevoSession>,
    private val remoteSettings: RemoteConfigSettings,
    private val moderationManager: AuthSessionStore,
    private val analytics: Analytics,
) : DataRepository {

    /** One chat with its state; changes bump [chatsChanged]. */
    inner class ChatEntry(initial: Chat) {
        private val flow = MutableStateFlow(initial)

        val state: Chat get() = flow.value

        val states: StateFlow<Chat> get() = flow

        fun updateState(chat: Chat) {
            flow.value = chat
            chatsChanged.value++
        }

        /** Adds an event; a message from a remote participant counts as unread. */
        fun emit(event: ConferenceEvent) {
            val chat = state
            val unread = if (event is ConferenceEvent.Chat && event.sender.isRemote) 1 else 0
            updateState(chat.copy(messages = chat.messages + event, unreadMessagesCounter = chat.unreadMessagesCounter + unread))
        }
    }

    /** The room of the current conference. */
    lateinit var roomApi: SdkRoomApi
        private set

    val chatsById = LinkedHashMap<String, ChatEntry>()

    private val chatsChanged = createTrigger()

    /** Bumped after the participants' in-call flags are updated. */
    val participantListChanged = createTrigger()

    /** Private chat handshakes by participant id. */
    val privateChatAvailability = HashMap<String, RequestState>()

    private val availabilityChanged = createTrigger()

    private val connected = MutableStateFlow(false)

    private val systemEvents = MutableSharedFlow<ConferenceEvent.SystemEvent>(extraBufferCapacity = 16)

    private val privateMessages = MutableSharedFlow<Pair<Chat, ConferenceEvent.Chat>>(extraBufferCapacity = 16)

    init {
        scope.launch {
            conferenceManager.observeMode()
                .distinctUntilChanged { old, new -> old.api == new.api }
                .collectLatest { conference ->
                    chatsById.clear()
                    privateChatAvailability.clear()
                    chatsChanged.value++
                    val api = conference.api
                    connected.value = api != null
                    if (api != null) {
                        roomApi = api
                        getOrCreateChat(MibevoParticipant.EMPTY)
                        coroutineScope {
                            with(ConferenceChangeCollector(conference, this@MibevoChatManager)) { collect() }
                        }
                    }
                }
        }
    }

    fun getOrCreateChat(participant: MibevoParticipant): ChatEntry =
        chatsById.getOrPut(participant.id) {
            ChatEntry(Chat(id = participant.numericId, participant = participant)).also { chatsChanged.value++ }
        }

    override fun observeConnected(): Flow<Boolean> = connected

    override fun observeStatus(): Flow<ConferenceEvent.SystemEvent> = systemEvents

    override fun observeLinks(): Flow<Pair<Chat, ConferenceEvent.Chat>> = privateMessages

    override fun observeNetworks(): Flow<List<Chat>> = chatsChanged.map { chatsById.values.map { it.state } }

    override val observeEnabled: Flow<Boolean> get() = connected

    override fun getInfo(id: String?): Flow<RequestState> =
        availabilityChanged.map { privateChatAvailability[id.orEmpty()] ?: RequestState.Idle }

    override fun getNetwork(id: String?): Flow<Chat> =
        chatsChanged.map { chatsById[id.orEmpty()]?.state ?: Chat.Empty }.distinctUntilChanged()

    override val level: Flow<Int> =
        chatsChanged.map { chatsById.values.sumOf { it.state.unreadMessagesCounter } }.distinctUntilChanged()

    /** The chat [id] shows [event] (its message list binds it): the messages up to it are read. */
    override fun put(id: String, event: ConferenceEvent) {
        val chat = chatsById[id] ?: return
        val index = chat.state.messages.indexOf(event)
        if (index < 0) return
        val unread = chat.state.messages.drop(index + 1).count { it is ConferenceEvent.Chat && it.sender.isRemote }
        if (unread < chat.state.unreadMessagesCounter) chat.updateState(chat.state.copy(unreadMessagesCounter = unread))
    }

    /** Takes an event that the room delivered. */
    override fun update(id: ConferenceEvent) {
        when (id) {
            is ConferenceEvent.Chat -> {
                // Own messages were added when they were sent.
                if (!id.sender.isRemote) return
                if (id.isLocal) {
                    val chat = getOrCreateChat(id.sender)
                    chat.emit(id)
                    privateMessages.tryEmit(chat.state to id)
                } else {
                    getOrCreateChat(MibevoParticipant.EMPTY).emit(id)
                }
            }
            is ConferenceEvent.PrivateChatAvailabilityRequest -> {
                privateChatAvailability[id.participantId] = RequestState.Pending(System.currentTimeMillis())
                availabilityChanged.value++
            }
            is ConferenceEvent.PrivateChatAvailabilityResponse -> {
                if (id.available) privateChatAvailability[id.participantId] = RequestState.Accepted
                else privateChatAvailability.remove(id.participantId)
                availabilityChanged.value++
            }
            is ConferenceEvent.BroadcastMessage -> getOrCreateChat(MibevoParticipant.EMPTY).emit(id)
            is ConferenceEvent.SystemEvent -> systemEvents.tryEmit(id)
            else -> Unit
        }
    }

    /** Sends the message [id] to the chat [token] (the public chat when empty) and adds it there once the room took it. */
    override suspend fun load(token: String, id: AccessToken) {
        val chat = chatsById[token] ?: return
        if (!this::roomApi.isInitialized) return
        val sent = if (token.isEmpty()) {
            roomApi.sendMessage(id.value)
        } else {
            roomApi.sendPrivateMessage(chat.state.participant.sdkObject, id.value)
        }
        if (!sent) {
            Logger2.log(TAG, LogLevel2.Error, "load: the room refused the message to chat '$token'")
            return
        }
        chat.emit(ConferenceEvent.Chat(timestamp = System.currentTimeMillis(), body = id, remoteParticipantId = token, isLocal = true))
    }

    /**
     * Posts an event of the app itself; [persist] also keeps it in the public chat. A snapshot
     * notice also goes, as its special message, to the participant it was taken of.
     */
    override suspend fun save(carry: ConferenceEvent, persist: Boolean) {
        if (carry is ConferenceEvent.SystemEvent) systemEvents.emit(carry)
        if (carry is ConferenceEvent.SnapshotTaken && this::roomApi.isInitialized) {
            val target = roomApi.participants.value.firstOrNull { it.id == carry.targetParticipantId }
            roomApi.sendPrivateMessage(target?.sdkObject, SpecialMessageCodec.encodeSpecialMessage(carry)!!)
        }
        if (persist) getOrCreateChat(MibevoParticipant.EMPTY).emit(carry)
    }

    companion object {
        const val TAG = "MibevoChatManager"
    }
}
