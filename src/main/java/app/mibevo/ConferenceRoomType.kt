package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomType
import com.mibevo.MibevoClient.Endpoint.Room.RoomType.*

/** An enumeration for driven by mibevo sdk room type */
enum class ConferenceRoomType(private val sdkValue: RoomType) {

    /** An unknown room type. */
    @Suppress("unused")
    Unknown(MIBEVO_ROOMTYPE_Unknown),

    /** A room used by conversation in MibevoRooms+ */
    Conversation(MIBEVO_ROOMTYPE_Conversation),

    /** A room used by topic in MibevoRooms+ */
    @Suppress("unused")
    Topic(MIBEVO_ROOMTYPE_Topic),

    /** A room used by MibevoRooms to host a meeting */
    Scheduled(MIBEVO_ROOMTYPE_Scheduled),

    /** A room used by MibevoRooms+ to host a meeting from a personal collection */
    @Suppress("unused")
    Personal(MIBEVO_ROOMTYPE_Personal),

    /** A room dedicated to performing calls to test the software */
    @Suppress("unused")
    TestCall(MIBEVO_ROOMTYPE_TestCall),

    /** A standard MibevoPortal VMR */
    Legacy(MIBEVO_ROOMTYPE_Legacy);

    // Each constant adds itself when this enum class is initialised, so the map holds entries only
    // after ConferenceRoomType has been loaded. Two constants sharing an SDK value would leave the
    // later one registered.
    init {
        // Registers for fast conversion from enumeration values used by SDK.
        RoomTypeMapper.roomTypesBySdkValue[sdkValue] = this
    }

    val isLegacy: Boolean
        get() = this == Legacy

    // Unknown is what RoomTypeMapper returns for any SDK room type without a registered constant.
    companion object {

        /** The default room type. */
        val Default = Unknown
    }
}
