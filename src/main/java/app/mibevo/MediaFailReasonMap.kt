package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

object MediaFailReasonMap {
  val byReason = EnumMap<Room.RoomMediaFailReason, MediaFailReason>(Room.RoomMediaFailReason::class.java)

  init {
    // The entries register themselves as MediaFailReason initializes.
    MediaFailReason.values()
  }

  /**
   * Reasons absent from the map fall back to UnknownError rather than null.
   */
  fun fromReason(reason: Room.RoomMediaFailReason?) =
    byReason[reason] ?: MediaFailReason.Default
}
