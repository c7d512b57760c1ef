/*
 * Turns each collected room properties value into a bare Unit signal on a channel after logging
 * it, so the receiver learns that properties changed but gets none of their content.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.mibevo.MibevoRoomProperties
import app.utils.LogLevel2

class PropertiesEmitter(
    private val channel: Channel<Unit>,
    private val scope: CoroutineScope
) : FlowCollector<MibevoRoomProperties> {
    override suspend fun emit(value: MibevoRoomProperties) {
        Logger2.log(
            MibevoConferenceManager,
            LogLevel2.Debug,
            "performCall [trackProperties]: properties = $value"
        )
        // send suspends while the channel cannot take the signal, which holds up collection of
        // further properties until it is received.
        channel.send(Unit)
    }
}
