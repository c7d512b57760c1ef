/*
 * Emits true when any renderer reports that its selected tile controls a remote camera.
 */
package app.mibevo.media

import app.device.LocalRendererDevice
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteCameraSelectionMapper(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<List<LocalRendererDevice>> {
    override suspend fun emit(renderers: List<LocalRendererDevice>) {
        // An empty list yields false.
        val selected = renderers.any { it.renderer.isSelectedTileControllingRemoteCamera() }
        downstream.emit(selected)
    }
}
