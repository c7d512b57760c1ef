package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

object RoomTypeMapper {

    // Map for conversion between SDK enumeration values and conference room type values.
    val roomTypesBySdkValue =
        EnumMap<Room.RoomType, ConferenceRoomType>(Room.RoomType::class.java)

    /**
     * Unregistered SDK values fall back to Unknown, so this never returns null.
     */
    fun fromSdkValue(type: Room.RoomType): ConferenceRoomType =
        roomTypesBySdkValue[type] ?: ConferenceRoomType.Default
}
