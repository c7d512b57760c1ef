package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

/**
 * Map of SDK invite result instances to local [InviteResult] instances
 */
object InviteResultMap {
    /**
     * None is never a value here, because its null reason is skipped.
     */
    val byReason = EnumMap<Room.RoomInviteResult, InviteResult>(Room.RoomInviteResult::class.java)
}
