/*
 * Room commands, each carrying the string value used for it.
 */
package app.meeting

enum class RoomCommand( val value : String) {
    CALL_TRANSFER_COMMAND("CALL_TRANSFER"),
    BROADCAST_COMMAND("BROADCAST_MESSAGE")
}
