package app.mibevo.media

import app.logging.Logger
import app.utils.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartedStateCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager
) : FlowCollector<Boolean> {
    override suspend fun emit(foreground: Boolean) {
        Logger.log(MibevoConferenceMediaManager, LogLevel.Debug, "trackStartedState: foreground = $foreground")
        // Video output is allowed only while foreground; each emission overwrites the previous
        // value, including repeats.
        manager.videoOutAllowed.value = foreground
    }
}
