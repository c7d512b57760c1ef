package app.mibevo.rooms

import app.flows.createTrigger
import app.mibevo.DeviceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.sdk.SdkEndpointApi
import app.network.ConnectionRepository
import app.network.ProfileDataSource
import app.scope.ClientConfig
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The participants of the current conference: the local one, the remote ones by id and the
 * loudest one, kept by [ConferenceApiChangedCollector] for each room that is entered.
 */
class ParticipantsManager(
    private val scope: ClientConfig,
    private val sdkApi: SdkEndpointApi,
    private val conferenceManager: ConnectionRepository,
) : ProfileDataSource {

    /** The local participant; EMPTY outside a conference. */
    val mainParticipant = MutableStateFlow(MibevoParticipant.EMPTY)

    /** The remote participants by id, in join order. */
    val participants = LinkedHashMap<String, MibevoParticipant>()

    /** Bumped after each change of [participants]. */
    val participantUpdates = createTrigger()

    /** Remote participants as they join. */
    val speakerEvents = MutableSharedFlow<MibevoParticipant>(extraBufferCapacity = 16)

    /** Remote participants as they leave. */
    val remoteMicrophoneEvents = MutableSharedFlow<MibevoParticipant>(extraBufferCapacity = 16)

    /** Ids of the remote participants that have a microphone; [microphoneUpdates] is bumped when they change. */
    val remoteMicrophoneIds = LinkedHashSet<String>()
    val microphoneUpdates = createTrigger()

    /** The loudest remote participant. */
    val localParticipant = MutableStateFlow(MibevoParticipant.EMPTY)

    init {
        scope.launch {
            conferenceManager.observeMode()
                .map { it.api }
                .distinctUntilChanged()
                .collectLatest { api ->
                    mainParticipant.value = MibevoParticipant.EMPTY
                    participants.clear()
                    participantUpdates.value++
                    if (api != null) {
                        coroutineScope {
                            ConferenceApiChangedCollector(this, api, this@ParticipantsManager).collect()
                        }
                    }
                }
        }
        scope.launch {
            sdkApi.trackRemoteMicrophones().collect {
                if (it.state == DeviceEvent.Removed) remoteMicrophoneIds -= it.participantId else remoteMicrophoneIds += it.participantId
                microphoneUpdates.value++
            }
        }
    }

    private fun find(profileId: String?): MibevoParticipant? =
        mainParticipant.value.takeIf { it.id == profileId } ?: participants[profileId]

    override suspend fun fetchProfile(profileId: String?): MibevoParticipant? = find(profileId)

    override suspend fun loadCurrentProfile(): MibevoParticipant? = mainParticipant.value

    override fun getProfileFlow(): Flow<MibevoParticipant?> = mainParticipant

    override fun getProfileFlowById(profileId: String?): Flow<MibevoParticipant?> =
        participantUpdates.map { find(profileId) }

    override fun getProfilesFlow(): Flow<List<MibevoParticipant?>?> =
        participantUpdates.map { participants.values.toList() }

    override fun getSelectedProfileFlow(): Flow<MibevoParticipant?> = localParticipant

    override fun getDefaultProfileFlow(): Flow<MibevoParticipant?> = mainParticipant

    override fun getCurrentProfileFlow(): Flow<MibevoParticipant?> = mainParticipant

    companion object {
        const val TAG = "ParticipantsManager"
    }
}
