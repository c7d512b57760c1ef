/*
 * Exposes the wire string a STOMP enum constant is written as.
 */
package app.stomp

interface ProtocolValue {
    val protocolValue: String
}
