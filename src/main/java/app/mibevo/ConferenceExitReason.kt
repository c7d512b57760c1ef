/*
 * Maps the SDK's room exit reasons onto the app's own exit reason values. Each constant passes its
 * SDK counterpart, and the enum initializer records that pairing in ExitReasonMapper, whose lookup
 * returns MiscLocalError for any SDK value not recorded.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomExitReason
import com.mibevo.MibevoClient.Endpoint.Room.RoomExitReason.*

/** Enumeration described reason why disconnection from conference took place. */
enum class ConferenceExitReason(reason: RoomExitReason?) {
    Left(MIBEVO_ROOMEXITREASON_Left),
    ConnectionLost(MIBEVO_ROOMEXITREASON_ConnectionLost),
    SessionConnectionLost(MIBEVO_ROOMEXITREASON_SessionConnectionLost),
    MembershipConnectionLost(MIBEVO_ROOMEXITREASON_MembershipConnectionLost),
    NoResponse(MIBEVO_ROOMEXITREASON_NoResponse),
    ProtocolViolation(MIBEVO_ROOMEXITREASON_ProtocolViolation),
    Booted(MIBEVO_ROOMEXITREASON_Booted),
    @Suppress("SpellCheckingInspection")
    ShuttingDown(MIBEVO_ROOMEXITREASON_ShuttingDown),
    MiscLocalError(MIBEVO_ROOMEXITREASON_MiscLocalError),
    MiscRemoteError(MIBEVO_ROOMEXITREASON_MiscRemoteError);

    // Runs once per constant when the enum class is first initialized, so the map stays empty
    // until then; a null reason skips registration.
    init {
        // Registers for fast conversion from enumeration values used by SDK.
        reason?.run { ExitReasonMapper.exitReasonsBySdkValue[this] = this@ConferenceExitReason }
    }

    companion object
}
