package app.network

import app.mibevo.AvailableResourcesModel
import app.mibevo.Conference
import app.conference.ConferenceTransferRequest
import app.mibevo.ExitReason
import app.conference.Room
import app.conference.RoomExtension
import app.conference.RoomLink
import app.mibevo.RoomPermissions
import app.externalrequest.Destination
import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

interface ConnectionRepository {

    val observeEvents: Flow<AvailableResourcesModel>

    val observeMode: Flow<Conference>

    val observeRoutes: Flow<Pair<RoomExtension, Conference>>

    val observeQueue: Flow<RoomPermissions>

    /**
     * A plain value rather than a stream, so read it again to get the current state.
     */
    val isActive: Boolean

    val observeStats: Flow<RoomExtension>

    suspend fun start()

    suspend fun reset()

    suspend fun configure(prompt: ExitReason)

    suspend fun hasAccess(): Boolean

    suspend fun getSettings(): RoomPermissions

    /**
     * prepare, bind and ping all take a nullable argument, so callers may pass null without
     * checking first.
     */
    suspend fun prepare(charset: Room?)

    suspend fun canRoam(): Boolean

    /**
     * Either argument may be null independently, so implementations must handle every combination.
     */
    suspend fun migrate(entity: RoomLink?, target: AccessToken?)

    suspend fun bind(insets: ConferenceTransferRequest?)

    suspend fun ping(uri: RoomLink?)

    suspend fun disconnect(participantId: String)

    suspend fun handle(dialog: Destination.JoinRoom)
}
