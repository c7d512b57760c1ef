/*
 * Logs each TalkBack change at debug level, tagged with the view model, and then stores the flag
 * in talkBackEnabledLiveData.
 */
package app.incall

import app.logging.Logger2
import app.utils.LogLevel2

internal class TalkBackStateCollector(
    private val viewModel: InCallViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        Logger2.log(viewModel, LogLevel2.Debug, "talkBackStateChanged, enabled  = $enabled")
        viewModel.talkBackEnabledLiveData.value = enabled
    }
}
