/*
 * Translates the SDK reasons for media being disabled in a room and records, per reason, whether
 * the conference may be reconnected. Each constant registers its SDK reason in mapByValue as the
 * enum loads, which fromSdkReason then reads.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomMediaDisableReason

enum class MediaDisableReason(
    private val allowConferenceReconnection: Boolean,
    reason: RoomMediaDisableReason
) {

    Disabled(
        allowConferenceReconnection = false,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled
    ),
    SignalingConnectionLost(
        allowConferenceReconnection = true,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost
    ),
    MediaConnectionLost(
        allowConferenceReconnection = true,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost
    ),
    Booted(
        allowConferenceReconnection = false,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Booted
    ),
    SessionTerminated(
        allowConferenceReconnection = true,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated
    ),
    ServerShuttingDown(
        allowConferenceReconnection = false,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_ServerShuttingDown
    ),
    ConferenceDestroyed(
        allowConferenceReconnection = false,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_ConferenceDestroyed
    ),
    MiscLocalError(
        allowConferenceReconnection = true,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError
    ),
    MiscRemoteError(
        allowConferenceReconnection = true,
        reason = RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError
    );

    fun getAllowConferenceReconnection(): Boolean = allowConferenceReconnection

    companion object {}

    init {
        mapByValue.put(reason, this)
    }
}
