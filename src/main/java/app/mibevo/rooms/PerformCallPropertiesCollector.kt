package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import app.mibevo.MibevoRoomProperties

/**
 * Collects [MibevoRoomProperties] from [flow] and sends a signal to [channel] for each of them.
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallPropertiesCollector(
    flow: Flow<MibevoRoomProperties>,
    channel: Channel<Unit>
) {
    // Only the fact that properties arrived is forwarded; the values themselves reach the log
    // alone.
    flow.collect(PropertiesEmitter(channel, this))
}
