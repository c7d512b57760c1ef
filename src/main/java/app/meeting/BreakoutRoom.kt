/*
 * Immutable breakout room value whose companion holds an EMPTY instance with every field blank,
 * plus a log tag.
 */
package app.meeting

import app.utils.LogTagged

data class BreakoutRoom(
    val roomId: String,
    val mainRoomId: String,
    val displayName: String?,
    val extensionNumber: String?,
    val moderatorPin: String?
) {
    companion object: LogTagged {
        internal val EMPTY = BreakoutRoom("", "", "", "", "")

        override val logTag: String
            get() = "BreakoutRoom"
    }
}
