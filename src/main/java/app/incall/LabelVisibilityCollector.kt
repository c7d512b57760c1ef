package app.incall

import app.device.LocalRendererDevice
import kotlinx.coroutines.delay

internal class LabelVisibilityCollector : suspend (Pair<Boolean, List<LocalRendererDevice>>) -> Unit {
    override suspend fun invoke(pair: Pair<Boolean, List<LocalRendererDevice>>) {
        // Labels are shown at once but hidden only after a delay
        if (!pair.first) {
            delay(2_000L)
        }
        // Every renderer in the list gets the same visibility; an empty list does nothing.
        pair.second.forEach { it.renderer.showLabel(pair.first) }
    }
}
