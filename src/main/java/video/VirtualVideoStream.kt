package video

import app.mibevo.sdk.SdkEndpointApi
import app.scope.ClientConfig
import app.utils.LogTagged
import com.mibevo.MibevoClient.Device.VirtualVideoSource
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * A video stream the app produces itself: frames sent to [sink] are handed to the SDK's virtual
 * video source [device], which the media manager links to the remote renderers.
 */
class VirtualVideoStream(scope: ClientConfig, sdk: SdkEndpointApi, val config: VirtualVideoConfig) {
    val id: String = UUID.randomUUID().toString()
    val displayName: String = "${config.name}-$id"
    val device = VirtualVideoSource(id, displayName)

    private val frames = Channel<VideoFrame>(Channel.CONFLATED)
    val sink: SendChannel<VideoFrame> get() = frames

    init {
        scope.launch {
            for (frame in frames) {
                device.onFrame(frame.format.sdkValue, frame.data, frame.width, frame.height)
            }
        }
    }

    companion object : LogTagged.LogTagBase("VirtualVideoStream")
}
