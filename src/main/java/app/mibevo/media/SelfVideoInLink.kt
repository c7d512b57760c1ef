/*
 * Pairs local cameras with local renderers as a MediaLink keyed by id. Attaching registers the
 * renderer on the camera and detaching unregisters it, only when MediaLink's flow or add and
 * remove methods call for it.
 */
package app.mibevo.media

import app.device.LocalCameraDevice
import app.device.LocalRendererDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SelfVideoInLink(scope: CoroutineScope, attachedFlow: Flow<Boolean>) : MediaLink<LocalCameraDevice, LocalRendererDevice>("SelfVideoInLink", scope, attachedFlow) {
    override fun sourceKey(source: LocalCameraDevice) = source.id
    override fun sinkKey(sink: LocalRendererDevice) = sink.id

    override fun attach(source: LocalCameraDevice, sink: LocalRendererDevice) {
        source.addLocalRenderer(sink)
    }

    override fun detach(source: LocalCameraDevice, sink: LocalRendererDevice) {
        source.removeLocalRenderer(sink)
    }
}
