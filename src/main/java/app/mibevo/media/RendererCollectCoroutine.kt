/*
 * Feeds local renderer device changes to RendererCollector and suspends until the flow ends or is
 * cancelled; the passed scope goes to the collector.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.device.LocalRendererDevice

internal class RendererCollectCoroutine(
    private val flow: Flow<LocalRendererDevice>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(
            collector = RendererCollector(
                scope = scope,
                manager = manager,
            ),
        )
    }
}
