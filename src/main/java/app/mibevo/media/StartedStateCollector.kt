/*
 * Logs each foreground value at debug level and writes it to the manager's videoOutAllowed, so
 * that state always holds the latest value received.
 */
package app.mibevo.media

import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartedStateCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager
) : FlowCollector<Boolean> {
    override suspend fun emit(foreground: Boolean) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "trackStartedState: foreground = $foreground")
        manager.videoOutAllowed.value = foreground
    }
}
