package app.mibevo.rooms

import app.meeting.BreakoutRoom
import cache.Cache
import coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.mibevo.LoginState
import models.Room
import app.mibevo.RoomPermissions
import models.Session
import stores.BreakoutRoomsStore
import stores.RoomsStore
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps track of rooms, favorite rooms, breakout rooms and room permissions.
 */
class RoomsManager(
	private val dispatchers: DispatcherProvider,
	private val scope: CoroutineScope,
	session: Flow<Session>,
	private val roomsStore: RoomsStore,
	private val breakoutRooms: BreakoutRoomsStore,
	private val breakoutRoomsVersion: Flow<Long>
) {
	
	/** Guards [roomFlows] and [roomCollectors]. */
	private val mutex = Mutex()
	private val roomFlows = Cache<String, MutableStateFlow<Room>>()
	private val roomCollectors = HashMap<String, Int>()
	private val favoriteRoomsMap = ConcurrentHashMap<String, Room>()
	private val favoriteRoomsVersion = MutableStateFlow(0L)

	init {
		val loggedIn = session.map { it.state == LoginState.LoggedIn }
		// Starting undispatched subscribes to the session before init returns.
		scope.launch(start = CoroutineStart.UNDISPATCHED) {
			loggedIn.collect { isLoggedIn ->
				if (!isLoggedIn) {
					// On logout the favorites are dropped, so later trackRoom calls cannot fall
					// back to the previous session's rooms.
					favoriteRoomsMap.clear()
				}
			}
		}
	}

	/**
	 * Reactive stream of the favorite rooms, re-read on every version tick.
	 */
	fun trackFavoriteRooms(): Flow<List<Room>> = favoriteRoomsVersion.map {
		favoriteRoomsMap.values.toList()
	}

	/** Breakout rooms of a parent room, re-read on every version tick. */
	fun trackBreakoutRooms(roomId: String): Flow<List<BreakoutRoom>> = breakoutRoomsVersion.map {
		// A parent with no stored entry yields an empty list instead of null.
		breakoutRooms.get(roomId) ?: emptyList()
	}

	/**
	 * Streams the room with [roomId]. The initial value comes from the store,
	 * then the favorites, or is a stub [Room] if the room is unknown.
	 */
	fun trackRoom(roomId: String): Flow<Room> = flow {
		val roomFlow = coroutineScope {
			mutex.lock()
			try {
				roomFlows.getOrPut(roomId) {
					// Initial value comes from the store first, then a cached favorite, and
					// otherwise a Room built from the id alone.
					MutableStateFlow(roomsStore.get(roomId) ?: favoriteRoomsMap[roomId] ?: Room(roomId))
				}.also { roomCollectors[roomId] = (roomCollectors[roomId] ?: 0) + 1 }
			} finally {
				mutex.unlock()
			}
		}
		// Launched in the manager's scope, not the collector's, so the load can finish after
		// collection stops. Starting undispatched begins the load before the collector subscribes.
		scope.launch(start = CoroutineStart.UNDISPATCHED) {
			refreshRoom(roomId)
		}
		try {
			roomFlow.collect(this::emit)
		} finally {
			coroutineScope {
				mutex.lock()
				try {
					val remaining = (roomCollectors[roomId] ?: 1) - 1
					if (remaining == 0) {
						roomCollectors.remove(roomId)
						roomFlows.remove(roomId)
					} else {
						roomCollectors[roomId] = remaining
					}
				} finally {
					mutex.unlock()
				}
			}
		}
	}

	/**
	 * Permissions for the given room, reloaded whenever the room changes.
	 * Starts with [RoomPermissions.NONE].
	 */
	fun trackRoomPermissions(roomId: String): Flow<RoomPermissions> =
		trackRoom(roomId)
			.map {
				withContext(dispatchers.io) {
					roomsStore.permissions(roomId)
				}
			}
			.onStart { emit(RoomPermissions.NONE) }

	private suspend fun refreshRoom(roomId: String) {
		// A null load returns early and leaves the current value as it is.
		val room = withContext(dispatchers.io) { roomsStore.load(roomId) } ?: return
		mutex.lock()
		try {
			var created = false
			val roomFlow = roomFlows.getOrPut(roomId) { created = true; MutableStateFlow(room) }
			if (created) roomFlows.remove(roomId) else roomFlow.value = room
		} finally {
			mutex.unlock()
		}
	}
}
