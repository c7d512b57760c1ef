package app.mibevo.media

import app.device.LocalRendererDevice
import app.network.MappingKeys

internal class OnLocalRendererChangedContinuation(
    private val manager: MibevoConferenceMediaManager,
    private val rendererHolder: LocalRendererDevice,
) {
    suspend fun run() {
        // Must come first: the pin change only runs once MappingKeys.awaitReady returns.
        MappingKeys.awaitReady()
        try {
            manager.handlePinChange(rendererHolder)
        } finally {
            // The stream limit is refreshed whether or not the change succeeded
            rendererHolder.renderer.setMaxStreams(manager.getMaxStreamCount())
        }
    }
}
