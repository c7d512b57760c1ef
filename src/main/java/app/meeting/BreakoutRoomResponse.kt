/*
 * Gson maps a breakout room payload onto this class, and any key absent from the JSON leaves its
 * field null. All five fields are mutable, and equality and hashing use their current values, so
 * changing a field after the object is stored in a hash set changes where it belongs. Lists of
 * these, as in RoomParameters, compare element by element.
 */
package app.meeting
import com.google.gson.annotations.SerializedName

class BreakoutRoomResponse {

    @SerializedName("roomId")
    var roomId: String? = null

    @SerializedName("mainRoomId")
    var mainRoomId: String? = null

    @SerializedName("displayName")
    var displayName: String? = null

    @SerializedName("extensionNumber")
    var extensionNumber: String? = null

    @SerializedName("moderatorPin")
    var moderatorPin: String? = null

    /**
     * Compares every field; two instances with all fields null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BreakoutRoomResponse) return false

        if (roomId != other.roomId) return false
        if (mainRoomId != other.mainRoomId) return false
        if (displayName != other.displayName) return false
        if (extensionNumber != other.extensionNumber) return false
        if (moderatorPin != other.moderatorPin) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so an instance with all fields null hashes to 0.
        var result = roomId?.hashCode() ?: 0
        result = 31 * result + (mainRoomId?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (extensionNumber?.hashCode() ?: 0)
        result = 31 * result + (moderatorPin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BreakoutRoomResponse(roomId=$roomId, mainRoomId=$mainRoomId, displayName=$displayName, extensionNumber=$extensionNumber, moderatorPin=$moderatorPin)"
    }
}
