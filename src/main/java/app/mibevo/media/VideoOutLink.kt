/*
 * Connects virtual video streams to remote renderers as a MediaLink keyed by id. Attach adds the
 * stream's device to the sink's renderer and detach removes it. Which pairs are connected, and
 * when, follows from MediaLink's flow.
 */
package app.mibevo.media

import app.device.MibevoRemoteRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import video.VirtualVideoStream

class VideoOutLink(scope: CoroutineScope, videoShowFlow: Flow<Boolean>) :
    MediaLink<VirtualVideoStream, MibevoRemoteRenderer>("VideoOutLink", scope, videoShowFlow) {
    override fun sourceKey(source: VirtualVideoStream) = source.id
    override fun sinkKey(sink: MibevoRemoteRenderer) = sink.id

    override fun attach(source: VirtualVideoStream, sink: MibevoRemoteRenderer) {
        source.device.addToRemoteRenderer(sink.renderer)
    }

    override fun detach(source: VirtualVideoStream, sink: MibevoRemoteRenderer) {
        source.device.removeFromRemoteRenderer(sink.renderer)
    }
}
