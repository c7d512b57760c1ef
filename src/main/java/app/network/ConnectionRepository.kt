/*
 * Declares a contract for conference connection work: flows that callers collect for resource
 * models, conferences, conference-and-matcher pairs and room permissions, plus suspend calls that
 * act on rooms, contacts, access tokens, transfer requests and join destinations. Only isActive
 * and the observe functions are non-suspending, so they are the only members callable outside a
 * coroutine.
 */
package app.network

import app.mibevo.AvailableResourcesModel
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.MibevoConferenceTransferRequest
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import app.mibevo.ExitReason
import app.mibevo.RoomPermissions
import app.externalrequest.Destination
import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

interface ConnectionRepository {

    /**
     * Emitted values may be null, so collectors must handle a missing AvailableResourcesModel.
     */
    fun observeEvents(): Flow<AvailableResourcesModel?>

    fun observeMode(): Flow<Conference>

    fun observeRoutes(): Flow<Pair<Conference, ConferenceMatcher>>

    fun observeQueue(): Flow<RoomPermissions>

    fun isActive(): Boolean

    fun observeStats(): Flow<ConferenceMatcher>

    suspend fun start()

    suspend fun reset()

    suspend fun configure(prompt: ExitReason)

    suspend fun hasAccess(): Boolean

    suspend fun getSettings(): RoomPermissions

    suspend fun prepare(charset: MibevoRoom?)

    suspend fun canRoam(): Boolean

    suspend fun migrate(entity: MibevoRoom?, target: AccessToken?)

    suspend fun bind(insets: MibevoConferenceTransferRequest?)

    suspend fun ping(uri: String?)

    suspend fun disconnect(participantId: MibevoContact)

    suspend fun handle(dialog: Destination.JoinRoom)
}
