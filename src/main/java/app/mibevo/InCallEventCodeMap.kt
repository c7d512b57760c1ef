package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventCode
import java.util.EnumMap

/**
 * Map of SDK event values to local [InCallEventCode] instances
 */
object InCallEventCodeMap {
    /**
     * Filled only by InCallEventCode init blocks; RoomInCallEventModel treats a missing key as
     * UnKnown.
     */
    val byCode = EnumMap<RoomInCallEventCode, InCallEventCode>(RoomInCallEventCode::class.java)
}
