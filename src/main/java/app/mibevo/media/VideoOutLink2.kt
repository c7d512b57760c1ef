package app.mibevo.media

import app.device.LocalCameraDevice
import app.device.MibevoRemoteRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class VideoOutLink2(scope:CoroutineScope, flow: Flow<Boolean>) : MediaLink("VideoOutLink", scope, flow) {

	override fun link(source: Any, sink: Any) {
		// Casts throw ClassCastException unless the source is a LocalCameraDevice and the sink a
		// MibevoRemoteRenderer.
		val camera = source as LocalCameraDevice
		val renderer = sink as MibevoRemoteRenderer
		camera.addRemoteRenderer(renderer)
	}

	/**
	 * Undoes link by removing the same renderer from the camera.
	 */
	override fun unlink(source: Any, sink: Any) {
		val camera = source as LocalCameraDevice
		val renderer = sink as MibevoRemoteRenderer
		camera.removeRemoteRenderer(renderer)
	}

	override fun getName(sink: Any): String {
		val renderer = sink as MibevoRemoteRenderer
		return renderer.id
	}

	override fun getLabel(source: Any): String{
		val camera = source as LocalCameraDevice
		return camera.id
	}
}
