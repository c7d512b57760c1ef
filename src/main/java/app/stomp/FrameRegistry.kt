package app.stomp

/**
 * Lookup of STOMP frame types by their protocol value.
 */
object FrameRegistry {
    /**
     * Keyed by protocol value and filled by the enum init blocks.
     */
    val serverFrames    = HashMap<String, ServerFrameType>()
    val clientCommands  = HashMap<String, StompCommand>()
}
