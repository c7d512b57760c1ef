/*
 * Mutable STOMP frame whose toString yields the encoded wire form.
 */
package app.stomp

/**
 * STOMP frame.
 */
class StompFrame<CommandType>(var command : CommandType?, var headers : HashMap<String, String> = HashMap(), var body :  String = "") where CommandType : Enum<CommandType>, CommandType : ProtocolValue {
    /**
     * Returns this for chaining, and a repeated key overwrites the earlier value.
     */
    fun addHeader(key: String, value: String) : StompFrame<CommandType> {
        headers[key] = value
        return this
    }

    override fun toString() : String {
        return STOMPFrameEncoder.encodeFrame(this)
    }
}
