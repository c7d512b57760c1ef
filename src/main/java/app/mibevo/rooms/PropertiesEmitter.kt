package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import x6.Logger
import app.mibevo.MibevoRoomProperties
import app.utils.LogLevel

class PropertiesEmitter(
    private val channel: Channel<Unit>,
    private val scope: CoroutineScope
) : FlowCollector<MibevoRoomProperties> {
    override suspend fun emit(value: MibevoRoomProperties) {
        Logger.log(
            MibevoConferenceManager,
            LogLevel.Debug,
            "performCall [trackProperties]: properties = $value"
        )
        // send can suspend while the channel's buffer is full, which holds back collection of
        // further properties.
        channel.send(Unit)
    }
}
