package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

object MediaFailReasonMap {
  val byReason = EnumMap<Room.RoomMediaFailReason, MediaFailReason>(Room.RoomMediaFailReason::class.java)

  /**
   * Reasons absent from the map fall back to UnknownError rather than null. The entries register
   * themselves as MediaFailReason initializes, which reading its Default makes sure of first.
   */
  fun fromReason(reason: Room.RoomMediaFailReason?) =
    MediaFailReason.Default.let { byReason[reason] ?: it }
}
