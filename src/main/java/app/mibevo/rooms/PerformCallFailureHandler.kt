/*
 * Closing the channel makes a pending PerformCallAwaitAction receive throw instead of waiting.
 */
package app.mibevo.rooms

import kotlinx.coroutines.channels.Channel

internal class PerformCallFailureHandler(private val channel: Channel<Unit>) {
    operator fun invoke() {
        channel.close()
    }
}
