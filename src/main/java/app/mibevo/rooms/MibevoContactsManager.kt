/*
 * Keeps a local view of the user's contacts: favorites in a mutable map, other contacts in a
 * 100-entry LRU cache, and one state flow per id that every observer of that contact shares. Every
 * write goes through storeContact, which files a contact into the map or the cache by its favorite
 * flag, bumps favoritesVersion and pushes the value into any live per-id flow. The SDK event
 * streams subscribed in init feed the same path. Searches and lookups run on client.dispatcher and
 * refresh contacts in the background through loadContact.
 */
package app.mibevo.rooms

import android.util.Log
import androidx.collection.LruCache
import app.logging.Logger2
import app.scope.ClientConfig
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.RefCountedMap
import app.flows.ThrottleLatestOperator.throttleLatest
import app.mibevo.ContactPresence
import app.mibevo.PresenceRegistry
import app.mibevo.MibevoContact
import app.mibevo.joinLabels
import app.mibevo.sdk.GetContactBlock
import app.mibevo.sdk.SdkUserApi
import app.mibevo.sdk.SearchContactsBlock
import com.mibevo.MibevoClient.Endpoint.ContactInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.TimeUnit
import app.flows.createTrigger
import app.flows.trigger

/**
 * When cacheTtlMillis is positive, the favorites list is emitted through throttleLatest with that
 * window. Zero or a negative value passes every version change straight through.
 */
internal class MibevoContactsManager(
    private val client: ClientConfig,
    private val service: SdkUserApi,
    session: Flow<*>, private val cacheTtlMillis: Long = 1000
) : app.network.ContactsManager {

    /**
     * Holds non-favorite contacts. A contact is never held both here and in favoriteContacts,
     * because storeContact removes it from one whenever it adds it to the other.
     */
    private val contactCache: LruCache<String, MibevoContact> = LruCache(100)
    internal val favoriteContacts = mutableMapOf<String, MibevoContact>()

    /**
     * getContactsFlow turns each emission into a fresh snapshot of favoriteContacts, so this value
     * serves only as a change signal for favorites observers.
     */
    internal val favoritesVersion: MutableStateFlow<Long> = createTrigger()
    /**
     * Entries are taken with getOrPut when a getContactById collector starts and given back with
     * release when it ends. storeContact writes into an entry only if one is currently present.
     */
    private val contactFlows = RefCountedMap<String, MutableStateFlow<MibevoContact>>()
    /**
     * Stays EMPTY until trackSelfContact emits. getContactFlow and getNameFlow both read from it.
     */
    internal val currentContact: MutableStateFlow<MibevoContact> =
        MutableStateFlow(MibevoContact.EMPTY)

    init {
        // distinctUntilChanged lets through the first value and then only switches between having
        // and not having a session. Each of these clears the favorites and wakes their observers.
        session.map { it != null }
            .distinctUntilChanged()
            .onEach {
                favoriteContacts.clear()
                favoritesVersion.trigger()
            }
            .launchIn(client)

        service.trackSelfContact()
            .apply { client.launch { collect { currentContact.value = it } } }

        // Added events are forced to favorite = true, so storeContact moves them into
        // favoriteContacts.
        service.trackFavoriteContactAddedEvents()
            .apply { client.launch { collect { it.copy(favorite = true).storeContact() } } }

        // Deleted events carry only an id. The best local copy is reused, or a bare contact with
        // that id if none exists, and it is marked non-favorite so storeContact moves it into the
        // LRU cache.
        service.trackFavoriteContactDeletedEvents()
            .apply { client.launch { collect { (favoriteContacts[it] ?: contactCache.get(it) ?: MibevoContact(id = it)).copy(favorite = false).storeContact() } } }

        // No contact data changes here; favorites observers are only woken so they re-read the
        // list.
        service.roomCreatedByInvites()
            .apply { client.launch { collect { favoritesVersion.trigger() } } }
    }

    /**
     * The favorite flag comes from the local favorites map, not from the server data. A presence
     * state missing from PresenceRegistry falls back to ContactPresence.Default.
     */
    private fun ContactInfo?.toContact(): MibevoContact {
        if (this == null) return MibevoContact.EMPTY

        val isFavorite = favoriteContacts.containsKey(id)

        return MibevoContact(
            id = id,
            name = name,
            handle = handle,
            nickname = nickname,
            photo = photo,
            timestamp = timestamp,
            favorite = isFavorite,
            groups = groups,
            emails = emails.map { it.value },
            telephones = telephones.map { it.value },
            presenceState = PresenceRegistry.byContactInfoState[presenceState] ?: ContactPresence.Default
        )
    }

    /**
     * Only ids already held locally can be toggled; an unknown id returns without any SDK call.
     * The roster call comes before storeContact, so if it throws, local state stays unchanged and
     * the error is only logged.
     */
    override suspend fun setEnabled(id: String, enable: Boolean) {
        withContext(client.dispatcher) {
            Logger2.log(Companion, LogLevel2.Debug, "setFavorite: contact = $id, favorite = $enable")

            try {
                val contact = favoriteContacts[id] ?: contactCache.get(id) ?: return@withContext
                if (enable) {
                    Logger2.log(SdkUserApi, LogLevel2.Debug, "addRosterContact: id = ${contact.id}")
                    service.user.addRosterContact(contact.id)
                } else {
                    Logger2.log(SdkUserApi, LogLevel2.Debug, "removeRosterContact: id = ${contact.id}")
                    service.user.removeRosterContact(contact.id)
                }
                contact.copy(favorite = enable).storeContact()
            } catch (e: Exception) {
                Logger2.log(Companion, LogLevel2.Error, "setFavorite: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            }
        }
    }

    /**
     * A failure in the SDK search or in the conversion both give an empty list. Each hit starts a
     * child loadContact(id, true). withContext waits for these children, so the call returns only
     * after all refreshes finish. The returned list still holds the data from the search.
     */
    override suspend fun fetchContacts(
        query: String,
        offset: Int,
        limit: Int,
    ): List<MibevoContact> {
        return withContext(client.dispatcher) {
            Logger2.log(Companion, LogLevel2.Debug, "search: query = $query, offset = $offset, limit = $limit")
            val result = try {
                service.scope("searchUsers", block = SearchContactsBlock(service, query, offset, limit))
            } catch (e: Exception) {
                Logger2.log(Companion, LogLevel2.Error, "search failed\n${e.message}\n${Log.getStackTraceString(e)}")
                return@withContext emptyList()
            }

            try {
                result.map { it.toContact() }.also {
                    Logger2.log(Companion, LogLevel2.Debug, "search: finished${it.joinLabels()}")
                    it.forEach {
                        launch { loadContact(it.id, true) }
                    }
                }
            } catch (e: Exception) {
                Logger2.log(Companion, LogLevel2.Error, "search failed\n${e.message}\n${Log.getStackTraceString(e)}")
                emptyList()
            }
        }
    }

    /**
     * Each emission is a copy of favoriteContacts.values, in the map's insertion order.
     */
    override fun getContactsFlow(): Flow<List<MibevoContact>> {
        Logger2.log(Companion, LogLevel2.Debug, "trackFavoriteContacts")
        val versions: Flow<Long> =
            if (cacheTtlMillis > 0) favoritesVersion.throttleLatest(cacheTtlMillis) else favoritesVersion
        return versions
            .map { favoriteContacts.values.toList() }
            .flowOn(client.dispatcher)
    }

    override fun getContactFlow(): Flow<MibevoContact> = currentContact

    /** The user's own id, which room owner lists name (RoomDetailsViewModel's owner check). */
    override fun getNameFlow(): Flow<String> = currentContact.map { it.id }

    /**
     * The returned flow is cold; the shared state flow is created or reused only when collection
     * starts. An unknown id first emits a bare placeholder. The background loadContact then
     * replaces it through storeContact. The finally block releases the entry on cancellation as
     * well as on normal completion.
     */
    override fun getContactById(id: String): Flow<MibevoContact?> {
        return flow {
            Logger2.log(Companion, LogLevel2.Debug, "trackContact: id = $id")
            val contactFlow = contactFlows.getOrPut(id) {
                // Unknown contacts start as a placeholder and are fetched in the background
                MutableStateFlow(favoriteContacts[id] ?: contactCache.get(id) ?: run {
                    client.launch { loadContact(id, true) }
                    MibevoContact(id = id)
                })
            }
            try {
                contactFlow.collect(::emit)
            } finally {
                Logger2.log(Companion, LogLevel2.Debug, "trackContact: id = $id, finished")
                contactFlows.release(id)
            }
        }
    }

    /**
     * With update false, a local copy that hasId is returned with no network call; otherwise the
     * contact is fetched.
     */
    override suspend fun loadContact(id: String, update: Boolean): MibevoContact =
        withContext(client.dispatcher) {
            Logger2.log(Companion, LogLevel2.Debug, "getContact: id = $id, update = $update")

                if (update == false) {
                    val cached = favoriteContacts[id] ?: contactCache.get(id) ?: MibevoContact.EMPTY
                    if (cached.hasId()) {
                        Logger2.log(Companion, LogLevel2.Debug, "getContact: contact = ${cached.describe()}")
                        return@withContext cached
                    }
                }

                var updated = MibevoContact.EMPTY

                try {
                    // If the 50-second limit expires, withTimeoutOrNull gives null and updated
                    // stays EMPTY. An empty id skips the SDK call and also yields EMPTY.
                    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(50)) {
                        val contact = if (id.isEmpty()) {
                            null
                        } else {
                            service.scope("getContact", true, GetContactBlock(service, id))
                        }
                        updated = contact?.let { MibevoContact(it, favoriteContacts.containsKey(it.id)) }
                            ?: MibevoContact.EMPTY
                    }

                    Logger2.log(Companion, LogLevel2.Debug, "getContact: updated = ${updated.describe()}")
                    updated.storeContact()
                } catch (e: Exception) {
                    Logger2.log(Companion, LogLevel2.Error, "getContact: update failed\n${e.message}\n${Log.getStackTraceString(e)}")
                }

                updated
            }

    /**
     * For example, a contact with favorite = true is removed from contactCache and put into
     * favoriteContacts; with false, the reverse happens. The per-id flow is updated whatever
     * updateVersion is set to.
     */
    fun MibevoContact.storeContact(updateVersion: Boolean = true): MibevoContact {
        if (this.favorite) {
            contactCache.remove(this.id)
            favoriteContacts[this.id] = this
        } else {
            contactCache.put(this.id, this)
            favoriteContacts.remove(this.id)
        }

        if (updateVersion) {
            favoritesVersion.trigger()
        }
        contactFlows.get(this.id)?.value = this
        return this
    }

    /**
     * The companion object is the LogTagged source passed to every Logger2 call in this class.
     */
    companion object : LogTagged {
        override val logTag: String
                get() = "MibevoContactsManager"
    }
}
