/*
 * Three role flags for a room, with hasAny true when at least one is set.
 */
package app.mibevo

class RoomPermissions(
    val owner: Boolean,
    val admin: Boolean,
    val moderator: Boolean
) {

    /**
     * Computed once at construction, which holds because the three flags are read-only.
     */
    val hasAny = owner || admin || moderator

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomPermissions) return false

        if (owner != other.owner) return false
        if (admin != other.admin) return false
        if (moderator != other.moderator) return false
        return true
    }

    // Flags hash as 1 or 0
    override fun hashCode(): Int {
        // Example: owner true, admin false, moderator true gives 1, then 31, then 31 * 31 + 1 =
        // 962; ALL hashes to 993 and NONE to 0.
        var result = if (owner) 1 else 0
        result = result * 31 + (if (admin) 1 else 0)
        result = result * 31 + (if (moderator) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MibevoRoomPermissions(" +
                "owner=$owner, " +
                "admin=$admin, " +
                "moderator=$moderator)"
    }

    companion object {
        val ALL = RoomPermissions(true, true, true)
        val NONE = RoomPermissions(false, false, false)
    }
}
