/*
 * Streams remote renderer state changes as MibevoRemoteRenderer values on a coroutine channel.
 * trackRemoteRenderers registers a RendererStateListener with the endpoint API, suspends until the
 * channel closes and then removes the listener. Unlike the microphone tracker, it emits no
 * snapshot of renderers already known, so only changes made after registration arrive.
 */
package app.mibevo.sdk

import app.device.MibevoRemoteRenderer
import app.logging.log
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.RemoteRendererListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteRenderer
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object TrackRemoteRenderersCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<MibevoRemoteRenderer>.trackRemoteRenderers(api: SdkEndpointApi) {
        SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteRenderers")

        val listener = RendererStateListener(this)
        api.remoteRendererListeners.addListener(listener)
        awaitClose {
            api.remoteRendererListeners.removeListener(listener)
        }
    }

    internal class RendererStateListener(private val producer: ProducerScope<MibevoRemoteRenderer>) : RemoteRendererListener() {
        override fun onRemoteRendererStateUpdated(
            renderer: RemoteRenderer,
            @Suppress("UNUSED_PARAMETER") user: User?,
            @Suppress("UNUSED_PARAMETER") call: Call?,
            @Suppress("UNUSED_PARAMETER") room: Room?,
            state: Device.DeviceState
        ) {
            SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteRenderers [onRemoteRendererStateUpdated]: renderer = $renderer, state = $state")

            // DeviceStateMap.findByState maps the SDK's DeviceState to the app's state. trySend
            // does not suspend, and the update is dropped when the channel is full or closed.
            val deviceState = DeviceStateMap.findByState(state)
            producer.trySend(MibevoRemoteRenderer(deviceState, renderer))
        }
    }
}
