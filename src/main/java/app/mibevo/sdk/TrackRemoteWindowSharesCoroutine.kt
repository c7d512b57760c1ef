package app.mibevo.sdk

import app.device.MibevoRemoteWindowShare
import app.logging.log
import app.utils.LogLevel2
import app.mibevo.listener.RemoteWindowShareListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Turns remote window share state changes into lists of the current shares. The shares already
 * known when collection starts are emitted first.
 */
object TrackRemoteWindowSharesCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<List<MibevoRemoteWindowShare>>.trackRemoteWindowShares(api: SdkEndpointApi) {
        SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteWindowShares")

        val listener = WindowShareStateListener(this, api)
        // Registered before the snapshot so an update arriving meanwhile is not lost. The same
        // list may then be emitted twice.
        api.remoteWindowShareListeners.addListener(listener)

        // emit the window shares that are already known
        synchronized(api.remoteWindowShares) {
            // trySend is required here because a synchronized block cannot suspend. The value is
            // dropped when the buffer is full.
            trySend(api.remoteWindowShares.values.toList())
        }

        // Suspends until the channel closes or the collector cancels, then unregisters the
        // listener.
        awaitClose {
            api.remoteWindowShareListeners.removeListener(listener)
        }
    }

    internal class WindowShareStateListener(
        private val producer: ProducerScope<List<MibevoRemoteWindowShare>>,
        private val api: SdkEndpointApi
    ) : RemoteWindowShareListener() {
        override fun onRemoteWindowShareStateUpdated(
            share: RemoteWindowShare,
            @Suppress("UNUSED_PARAMETER") user: User?,
            @Suppress("UNUSED_PARAMETER") call: Call?,
            @Suppress("UNUSED_PARAMETER") room: Room?,
            participant: Participant,
            state: Device.DeviceState
        ) {
            SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteWindowShares [onRemoteWindowShareStateUpdated]: share = $share, state = $state")

            // The endpoint's own listener, registered first, has already updated the known shares.
            synchronized(api.remoteWindowShares) {
                producer.trySend(api.remoteWindowShares.values.toList())
            }
        }
    }
}
