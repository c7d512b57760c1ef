/*
 * Gson maps a room parameters reply onto this class: status, version and a nested data object
 * holding the breakout room list. Every level is nullable, so callers must handle absent data or
 * an absent list. Equality and hashing are by value down to each BreakoutRoomResponse.
 */
package app.meeting
import com.google.gson.annotations.SerializedName

class RoomParametersResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("version")
    var version: String? = null

    @SerializedName("data")
    var data: RoomParameters? = null

    class RoomParameters {
        /**
         * Null when the reply has no breakoutRooms key, which is distinct from an empty list.
         */
        @SerializedName("breakoutRooms")
        var breakoutRooms: List<BreakoutRoomResponse>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RoomParameters) return false

            // List equality is ordered, so the same rooms in a different order are unequal.
            if (breakoutRooms != other.breakoutRooms) return false

            return true
        }

        override fun hashCode(): Int {
            return breakoutRooms?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "RoomParameters(breakoutRooms=$breakoutRooms)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomParametersResponse) return false

        if (status != other.status) return false
        if (version != other.version) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RoomParametersResponse(status=$status, version=$version, data=$data)"
    }
}
