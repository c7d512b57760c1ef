/*
 * Maps each headset broadcast intent to one Boolean, logging it, true only when the state extra
 * equals 1.
 */
package app.audio

import android.content.Intent
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WiredHeadsetFlow(private val upstream: Flow<Intent>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect { intent ->
            val state = intent.getIntExtra("state", -1)
            val connected = (state == 1)
            Logger2.log(AudioRoutingManager, LogLevel2.Debug, "trackWiredHeadsetState: state = $state, connected = $connected")
            collector.emit(connected)
        }
}
