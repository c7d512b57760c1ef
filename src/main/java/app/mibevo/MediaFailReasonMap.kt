package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

object MediaFailReasonMap {
  val byReason = EnumMap<Room.RoomMediaFailReason, MediaFailReason>(Room.RoomMediaFailReason::class.java)

  /**
   * Reasons absent from the map fall back to UnknownError rather than null.
   */
  fun fromReason(reason: Room.RoomMediaFailReason?) =
    byReason[reason] ?: MediaFailReason.Default
}
