package app.mibevo

/**
 * Reads a [MibevoSession.type], which is the [app.room.join.LoginMethod.type] of the login that
 * started the session.
 */
object SessionTypes {
    /** A guest session, which only joins the room it was started for. */
    fun isRoomOnly(type: Int): Boolean = type == 2

    /** A session started from external data (an endpoint behaviour login). */
    fun isDialIn(type: Int): Boolean = type == 3
}
