package app.network

import app.conference.Card
import app.mibevo.ConferenceEvent
import app.mibevo.RequestState
import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

interface DataRepository {

    val observeConnected: Flow<Boolean>

    val observeStatus: Flow<ConferenceEvent.SystemEvent>

    val observeLinks: Flow<Pair<Card, ConferenceEvent.Chat>>

    val observeNetworks: Flow<List<Card>>

    val observeEnabled: Flow<Boolean>

    /**
     * Both lookups here take a nullable id, so callers may pass null; each still returns a
     * non-null stream.
     */
    fun getInfo(id: String?): Flow<RequestState>

    fun getNetwork(id: String?): Flow<Card>

    val level: Flow<Int>

    fun put(id: String, event: ConferenceEvent)

    fun update(id: ConferenceEvent)

    suspend fun load(token: String, id: AccessToken)

    suspend fun save(carry: ConferenceEvent, secret: Boolean)

}
