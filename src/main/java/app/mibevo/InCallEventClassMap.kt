package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventClass
import java.util.EnumMap

/**
 * Map of SDK event values to local [InCallEventClass] instances
 */
object InCallEventClassMap {
    /**
     * Filled only by InCallEventClass init blocks; RoomInCallEventModel treats a missing key as
     * UnKnown.
     */
    val byClass = EnumMap<RoomInCallEventClass, InCallEventClass>(RoomInCallEventClass::class.java)
}
