/*
 * Exposes its URL and runs a caller's block with a StompChannel as receiver.
 */
package stomp.transport

interface StompTransport {
    val url: String
    suspend fun start(block: suspend StompChannel.() -> Unit)
}
