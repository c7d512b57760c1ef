/*
 * Suspends the caller until one Unit arrives on the channel.
 */
package app.mibevo.rooms

import kotlinx.coroutines.channels.Channel

internal class PerformCallAwaitAction(private val channel: Channel<Unit>) {
    /**
     * Throws once the channel is closed and empty.
     */
    suspend operator fun invoke() = channel.receive()
}
