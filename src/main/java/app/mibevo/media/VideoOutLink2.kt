/*
 * Links a local camera to a remote renderer as a MediaLink: attaching adds the renderer to the
 * camera, detaching removes it, and both ends are keyed by their id strings.
 */
package app.mibevo.media

import app.device.LocalCameraDevice
import app.device.MibevoRemoteRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class VideoOutLink2(scope:CoroutineScope, flow: Flow<Boolean>) : MediaLink<LocalCameraDevice, MibevoRemoteRenderer>("VideoOutLink", scope, flow) {

	/**
	 * Hands the renderer to the camera so the camera's video is sent to it.
	 */
	override fun attach(source: LocalCameraDevice, sink: MibevoRemoteRenderer) {
		source.addRemoteRenderer(sink)
	}

	/**
	 * Undoes attach by removing the same renderer from the camera.
	 */
	override fun detach(source: LocalCameraDevice, sink: MibevoRemoteRenderer) {
		source.removeRemoteRenderer(sink)
	}

	/**
	 * Keys come straight from the id fields, with no prefix or change.
	 */
	override fun sinkKey(sink: MibevoRemoteRenderer): String {
		return sink.id
	}

	override fun sourceKey(source: LocalCameraDevice): String {
		return source.id
	}
}
