/*
 * Declares chat and conference event data: flows of chats, system events and request states, with
 * put, update and save taking events in and a suspending load.
 */
package app.network

import app.mibevo.Chat
import app.mibevo.ConferenceEvent
import app.mibevo.RequestState
import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

interface DataRepository {

    fun observeConnected(): Flow<Boolean>

    fun observeStatus(): Flow<ConferenceEvent.SystemEvent>

    fun observeLinks(): Flow<Pair<Chat, ConferenceEvent.Chat>>

    fun observeNetworks(): Flow<List<Chat>>

    val observeEnabled: Flow<Boolean>

    /**
     * The id is nullable here and in getNetwork, while put requires a non-null id.
     */
    fun getInfo(id: String?): Flow<RequestState>

    fun getNetwork(id: String?): Flow<Chat>

    val level: Flow<Int>

    fun put(id: String, event: ConferenceEvent)

    fun update(id: ConferenceEvent)

    suspend fun load(token: String, id: AccessToken)

    suspend fun save(carry: ConferenceEvent, persist: Boolean)

}
