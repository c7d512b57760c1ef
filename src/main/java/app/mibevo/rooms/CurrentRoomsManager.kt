/*
 * Rooms live in two stores that storeRoom keeps disjoint, an LRU cache of non-favorites and an
 * unbounded favorites map; storeRoom also bumps favoritesTrigger and pushes the room to any open
 * room flow. ensureApi reuses a stored SDK api or creates one under a per-id lock, and storeApi
 * replaces that id's property-tracking job. Flows re-read the stores on each trigger change, and
 * getRoomFlow shares one state flow per id among its collectors.
 */
package app.mibevo.rooms

import android.util.Log
import androidx.collection.LruCache
import app.callbacks.SetFavoriteCallback
import app.flows.KeyedWaiters
import app.flows.createTrigger
import app.flows.trigger
import app.logging.Logger2
import app.meeting.BreakoutRoom
import app.mibevo.LoginState
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import app.mibevo.RoomPermissions
import app.mibevo.sdk.CreateRoomAction
import app.mibevo.sdk.DeleteRoomAction
import app.mibevo.sdk.SdkRoomApi
import app.mibevo.sdk.SdkUserApi
import app.mibevo.sdk.SearchRoomsBlock
import app.mibevo.sdk.SetRoomPropertiesAction
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.room.join.RoomEntry
import app.scope.ClientConfig
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.RefCountedMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import roomapi.RestRoomApi
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the rooms of the session: the favorites, a cache of the other rooms seen, one SDK api per
 * room and the breakout rooms of each room.
 */
class RoomsManager internal constructor(
    val scope: ClientConfig,
    internal val roomApi: SdkUserApi,
    val session: NetworkProvider,
    val store: RestRoomApi,
) : ContactsRepository {

    /**
     * At most 100 rooms; the least recently used is evicted first, after which getRoom no longer
     * finds it here.
     */
    val roomCache: LruCache<String, MibevoRoom> = LruCache(100)
    val favoriteRoomsMap: MutableMap<String, MibevoRoom> = ConcurrentHashMap()
    /**
     * Bumped by storeRoom (unless isSession is false) and by deleteRoom; getRoomsFlow re-reads the
     * favorites on each bump.
     */
    val favoritesTrigger: MutableStateFlow<Long> = createTrigger()

    val breakoutRooms: LruCache<String, List<BreakoutRoom>> = LruCache(100)
    /**
     * Shared by all ids: getBreakoutRoomsFlow re-reads its own id's list whenever this changes.
     */
    val breakoutTrigger: MutableStateFlow<Long> = createTrigger()
    /**
     * One running load per room id, so concurrent getBreakoutRooms calls for the same id await the
     * same Deferred.
     */
    val breakoutRoomsLoadJob: MutableMap<String, Deferred<List<BreakoutRoom>>> = ConcurrentHashMap()

    val apiMutex = KeyedWaiters()
    val roomApis: MutableMap<String, SdkRoomApi> = ConcurrentHashMap()
    private val propertiesJobs = ConcurrentHashMap<String, Job>()
    private val roomFlows = RefCountedMap<String, MutableStateFlow<MibevoRoom>>()

    init {
        // distinctUntilChanged then filter gives one event per change into LoggedIn: states in,
        // in, out, in map to true, true, false, true, become true, false, true, and run the
        // coroutine twice.
        session.statusFlow.map { it.state == LoginState.LoggedIn }
            .distinctUntilChanged()
            .filter { it }
            .onEach { CreateApiLaunchCoroutine(this)() }
            .launchIn(scope)

        scope.launch { roomApi.logoutEvents.collect(LogoutEventHandler(scope, this@RoomsManager)) }
        scope.launch { InvitesCollector(roomApi.roomCreatedByInvites(), this@RoomsManager).collectIn(scope) }
    }

    /**
     * A favorite goes to the favorites map and any other room to the cache, so a room lives in
     * one of them only. The favorites trigger fires unless [isSession] is false.
     */
    fun storeRoom(room: MibevoRoom, isSession: Boolean = true): MibevoRoom {
        // A room that turns favorite leaves the cache and enters the map, and the reverse when it
        // stops, so it never sits in both.
        if (room.favorite) {
            roomCache.remove(room.id)
            favoriteRoomsMap[room.id] = room
        } else {
            roomCache.put(room.id, room)
            favoriteRoomsMap.remove(room.id)
        }
        // With isSession false the favorites flow is not bumped, but an open room flow still gets
        // the room.
        if (isSession) {
            favoritesTrigger.trigger()
        }
        roomFlows.get(room.id)?.value = room
        return room
    }

    suspend fun loadRooms(): List<MibevoRoom> =
        withContext(scope.dispatcher) { FavoriteRoomsLoader(this@RoomsManager).load() }

    /** Returns the stored api of the room, creating and storing one under the room lock if none. */
    suspend fun ensureApi(id: String): SdkRoomApi {
        roomApis[id]?.let { return it }
        // A second caller for the same id waits here until the first releases, then finds the new
        // api at the re-check instead of creating another.
        apiMutex.await(id)
        try {
            roomApis[id]?.let { return it }
            val entry = RoomEntry.FromId(id, "")
            val room = roomApi.scope("createRoom", block = CreateRoomAction(entry, roomApi))
            // storeApi puts the api into roomApis before finally releases the lock, which the
            // re-check relies on.
            return storeApi(entry, SdkRoomApi.obtain(roomApi.config, room))
        } finally {
            apiMutex.release(id)
        }
    }

    /** Keeps the api, follows its property changes and stores its room. */
    suspend fun storeApi(entry: RoomEntry, api: SdkRoomApi): SdkRoomApi {
        roomApis[api.roomId] = api
        // put returns the job it replaced, which is cancelled, so an id has one property collector
        // at a time.
        propertiesJobs.put(api.roomId, scope.launch {
            PropertiesChangedCollector(scope, this@RoomsManager, api, api.trackProperties()).collect()
        })?.cancel()
        StoreApiPropertiesCoroutine(entry, api, this)()
        return api
    }

    fun removeApi(id: String) {
        roomApis.remove(id)
        propertiesJobs.remove(id)?.cancel()
    }

    /**
     * The trigger is a state flow, so this emits the current favorites at once and again after
     * bumps.
     */
    override fun getRoomsFlow(): Flow<List<MibevoRoom>> =
        favoritesTrigger.map { favoriteRoomsMap.values.toList() }.flowOn(scope.dispatcher)

    /**
     * Cold flow: each collector takes a reference on the id's shared state flow and releases it in
     * finally, also on cancellation.
     */
    override fun getRoomFlow(id: String): Flow<MibevoRoom> = flow {
        Logger2.log(Companion, LogLevel2.Debug, "trackRoom: id = $id")
        val roomFlow = roomFlows.getOrPut(id) {
            // Unknown rooms start as a placeholder and are fetched in the background
            MutableStateFlow(roomCache[id] ?: favoriteRoomsMap[id] ?: run {
                scope.launch { getRoom(id) }
                MibevoRoom(id = id)
            })
        }
        try {
            roomFlow.collect(::emit)
        } finally {
            roomFlows.release(id)
        }
    }

    /**
     * NONE comes first so collectors see a value before the room is known; repeats are dropped
     * before tracking.
     */
    override fun getPermissionsFlow(id: String): Flow<RoomPermissions> =
        getRoomFlow(id)
            .map { GetRoomPermissionsCoroutine(this, id)() }
            .onStart { emit(RoomPermissions.NONE) }
            .distinctUntilChanged()
            .onEach { TrackRoomPermissionsCoroutine(id)(it) }

    override fun getBreakoutRoomsFlow(id: String): Flow<List<BreakoutRoom>> =
        breakoutTrigger.map { breakoutRooms[id] ?: emptyList() }

    override suspend fun getBreakoutRooms(id: String, pin: AccessToken): List<BreakoutRoom> =
        breakoutRoomsLoadJob.getOrPut(id) {
            // Started in the manager's scope, so cancelling one waiting caller leaves the shared
            // load running.
            scope.async { BreakoutRoomsLoader(this@RoomsManager, id, pin).load() }
                .also { it.invokeOnCompletion(BreakoutRoomsCleanup(this, id)) }
        }.await()

    override suspend fun createRoom(entry: RoomEntry): MibevoRoom {
        val api = CreateApiRoomCoroutine(this, entry)()
        return roomCache[api.roomId] ?: favoriteRoomsMap[api.roomId] ?: MibevoRoom(id = api.roomId)
    }

    override suspend fun updateRoomProperties(id: String, properties: MibevoRoomProperties) {
        val api = ensureApi(id)
        // The SDK call comes first; if it throws, the stored room is left as it was.
        api.sdkCall("setProperties", block = SetRoomPropertiesAction(api, properties.toRoomProperties(api.room)))
        storeRoom((roomCache[id] ?: favoriteRoomsMap[id] ?: MibevoRoom(id = id)).mergeProperties(properties))
    }

    override suspend fun fetchRooms(query: String, offset: Int, limit: Int): List<MibevoRoom> =
        withContext(scope.dispatcher) {
            try {
                // Each hit is merged over any stored copy, or EMPTY, and stored, which also bumps
                // favoritesTrigger.
                roomApi.scope("searchRooms", block = SearchRoomsBlock(roomApi, query, offset, limit)).map {
                    storeRoom((roomCache[it.id] ?: favoriteRoomsMap[it.id] ?: MibevoRoom.EMPTY).fromRoomInfo(it))
                }
            } catch (e: Exception) {
                Logger2.log(Companion, LogLevel2.Error, "searchRooms: failed\n${e.message}\n${Log.getStackTraceString(e)}")
                emptyList()
            }
        }

    override suspend fun getRooms(): List<MibevoRoom> = loadRooms()

    override suspend fun getRoom(id: String): MibevoRoom? {
        roomCache[id]?.let { return it }
        favoriteRoomsMap[id]?.let { return it }
        return try {
            ensureApi(id)
            roomCache[id] ?: favoriteRoomsMap[id]
        } catch (e: Exception) {
            Logger2.log(Companion, LogLevel2.Error, "getRoom: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun getRoomProperties(id: String, refresh: Boolean): MibevoRoomProperties =
        RoomPropertiesFetch(refresh, this, id).fetch()

    override suspend fun setEnabled(id: String, enabled: Boolean) {
        val api = ensureApi(id)
        // The SDK change comes first; the stored copy then flips favorite, which moves it between
        // cache and map.
        api.sdkCall<Unit>("setFavorite") { api.room.setFavorite(enabled, SetFavoriteCallback(it, api, 0)) }
        storeRoom((roomCache[id] ?: favoriteRoomsMap[id] ?: MibevoRoom(id = id)).copy(favorite = enabled))
    }

    override suspend fun deleteRoom(vroomId: String) {
        val api = ensureApi(vroomId)
        // Deletes through the SDK first, then drops the api and both stored copies; the bump makes
        // getRoomsFlow drop the room.
        api.sdkCall("delete", block = DeleteRoomAction(api))
        removeApi(vroomId)
        roomCache.remove(vroomId)
        favoriteRoomsMap.remove(vroomId)
        favoritesTrigger.trigger()
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "RoomsManager"
    }
}
