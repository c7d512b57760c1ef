/*
 * Streams local camera states into a ProducerScope. run registers a listener with the owner,
 * replays the cameras already stored in owner.localCameras, then suspends until the channel
 * closes, when RemoveCameraListenerTask unregisters the listener. Each later SDK state update is
 * logged, mapped through DeviceStateMap and sent as a new InternalCamera.
 */
package app.mibevo.sdk

import app.device.InternalCamera
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class TrackLocalCamera(
    private val owner: SdkEndpointApi,
    private val scope: ProducerScope<InternalCamera>
) {

    class LocalCameraListener(val scope: ProducerScope<InternalCamera>) :
        app.mibevo.listener.LocalCameraListener() {
        override fun onLocalCameraStateUpdated(camera: LocalCamera, state: Device.DeviceState) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "trackLocalCamera [onLocalCameraStateUpdated]: camera = $camera, state = $state"
            )
            // trySend does not suspend; if the channel is closed or its buffer is full the value
            // is dropped and the result is ignored.
            scope.trySend(InternalCamera(DeviceStateMap.findByState(state), camera))
        }

    }

    suspend fun run() {
        Logger2.log(SdkEndpointApi, LogLevel2.Debug, "trackLocalCamera")
        val listener = LocalCameraListener(scope)
        // Registered before the replay, so updates arriving meanwhile are not lost, though a
        // camera may then be sent twice.
        owner.localCameraListeners.addListener(listener)
        // The map's monitor only excludes writers that also synchronize on that same map.
        synchronized(owner.localCameras) {
            owner.localCameras.values.forEach {
                scope.trySend(it)
            }
        }
        // Suspends until the channel is closed or the collecting coroutine is cancelled, then
        // calls the removal task.
        scope.awaitClose(
            RemoveCameraListenerTask(
                owner,
                listener
            )
        )
    }

    /**
     * Use to remove listener when not needed.
     */
    class RemoveCameraListenerTask(
        private val owner: SdkEndpointApi,
        private val listener: LocalCameraListener
    ) : () -> Unit {
        override operator fun invoke() {
            owner.localCameraListeners.removeListener(listener)
        }

    }
}
