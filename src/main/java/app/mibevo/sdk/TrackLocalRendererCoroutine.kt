/*
 * Produces LocalRendererDevice values: first the renderers already held in owner.localRenderers,
 * then one value per renderer state update. Because the listener is registered before the replay,
 * a renderer can show up both in the replay and as an update.
 */
package app.mibevo.sdk

import app.device.LocalRendererDevice
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.LocalRendererListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalRenderer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<LocalRendererDevice>.trackLocalRenderer(owner: SdkEndpointApi) {
    val apiName = ::trackLocalRenderer.name

    Logger2.log(SdkEndpointApi, LogLevel2.Debug, apiName)

    val tracker = object : LocalRendererListener() {
        override fun onLocalRendererStateUpdated(
            renderer: LocalRenderer,
            state: Device.DeviceState
        ) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "$apiName [onLocalRendererStateUpdated]: renderer = $renderer, state = $state"
            )

            val event = DeviceStateMap.findByState(state)
            trySend(
                LocalRendererDevice(
                    event, renderer, false
                )
            )
        }
    }

    owner.localRendererListeners.addListener(tracker)

    // Replay the renderers that are already known.
    synchronized(owner.localRenderers) {
        owner.localRenderers.values.forEach {
            trySend(it)
        }
    }

    // Suspends until the channel closes or the collector cancels. It then unregisters the tracker
    // so the proxy stops calling it.
    awaitClose {
        owner.localRendererListeners.removeListener(tracker)
    }
}
