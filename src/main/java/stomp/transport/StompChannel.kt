/*
 * Suspending send and receive of text messages handed to a transport's session block.
 */
package stomp.transport

interface StompChannel {
    suspend fun send(message: String)
    suspend fun receive(): String
}
