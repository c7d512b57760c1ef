/*
 * Client commands written as a frame's first line, each registered in FrameRegistry.clientCommands
 * under its wire string.
 */
package app.stomp

/**
 * STOMP client command.
 */
enum class StompCommand(override val protocolValue: String) : ProtocolValue {
    Connect("CONNECT"),
    Send("SEND"),
    Subscribe("SUBSCRIBE"),
    Unsubscribe("UNSUBSCRIBE"),
    Begin("BEGIN"),
    Commit("COMMIT"),
    Abort("ABORT"),
    Ack("ACK"),
    NAck("NACK"),
    Disconnect("DISCONNECT");

    companion object {}

    init {
        // Runs only once the enum class loads.
        FrameRegistry.clientCommands[protocolValue] = this
    }
}
