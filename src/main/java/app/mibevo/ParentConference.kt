/*
 * Holds the join source and room ID of a parent conference and compares instances by value on both
 * fields; DEFAULT pairs JoinSource.NULL_SOURCE with an empty room ID.
 */
package app.mibevo

class ParentConference(
    val source: JoinSource? = JoinSource.NULL_SOURCE,
    val roomId: String = ""
) {

    companion object {
        val DEFAULT = ParentConference()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ParentConference

        if (source != other.source) return false
        if (roomId != other.roomId) return false

        return true
    }

    /**
     * Combines both field hashes with multiplier 31, consistent with equals; a null source hashes
     * to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + roomId.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints under the name MibevoParentConference, not the class name.
        return "MibevoParentConference(source=$source, roomId=$roomId)"
    }
}
