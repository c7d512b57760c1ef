package app.network

import app.conference.Card
import app.mibevo.ConferenceEvent
import app.mibevo.RequestState
import app.utils.AccessToken
import si.f_2

interface DataRepository {

    val observeConnected: f_2<Boolean>

    val observeStatus: f_2<ConferenceEvent.SystemEvent>

    val observeLinks: f_2<Pair<Card, ConferenceEvent.Chat>>

    val observeNetworks: f_2<List<Card>>

    val observeEnabled: f_2<Boolean>

    /**
     * Both lookups here take a nullable id, so callers may pass null; each still returns a
     * non-null stream.
     */
    fun getInfo(id: String?): f_2<RequestState>

    fun getNetwork(id: String?): f_2<Card>

    val level: f_2<Int>

    fun put(id: String, event: ConferenceEvent)

    fun update(id: ConferenceEvent)

    suspend fun load(token: String, id: AccessToken)

    suspend fun save(carry: ConferenceEvent, secret: Boolean)

}
