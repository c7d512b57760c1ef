package app.incall

import app.logging.Logger
import app.logging.level.LogLevel

internal class TalkBackStateCollector(
    private val viewModel: InCallViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        // Logs each received value, repeats included, before it is published to observers.
        Logger.log(viewModel, LogLevel.Debug, "talkBackStateChanged, enabled  = $enabled")
        viewModel.talkBackEnabledLiveData.value = enabled
    }
}
