/*
 * Turns each list of local renderers into one Boolean through RemoteCameraSelectionMapper. The
 * source is collected anew for each collector.
 */
package app.mibevo.media

import app.device.LocalRendererDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteCameraSelectionFlow(
    private val source: Flow<List<LocalRendererDevice>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RemoteCameraSelectionMapper(collector))
    }
}
