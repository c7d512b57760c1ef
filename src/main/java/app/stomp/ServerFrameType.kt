/*
 * Server frame types, each registered in FrameRegistry under its wire string.
 */
package app.stomp

/**
 * STOMP server frame type.
 */
enum class ServerFrameType(override val protocolValue: String) : ProtocolValue {
    Connected("CONNECTED"),
    Message("MESSAGE"),
    Receipt("RECEIPT"),
    Error("ERROR");

    companion object {}

    init {
        // Runs at class load, so FrameRegistry stays empty until this enum is first used.
        FrameRegistry.serverFrames[protocolValue] = this
    }
}
