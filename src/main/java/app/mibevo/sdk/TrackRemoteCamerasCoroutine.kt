/*
 * Streams remote camera state changes as MibevoRemoteCamera values tagged with the owning
 * participant's user id. Unlike the local device trackers, it replays nothing at start: only
 * updates reported after the tracker is added reach the channel. The tracker stays registered on
 * the owner's remote camera listeners until the channel closes.
 */
package app.mibevo.sdk

import app.device.MibevoRemoteCamera
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.RemoteCameraListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<MibevoRemoteCamera>.trackRemoteCameras(owner: SdkEndpointApi) {
    val apiName = ::trackRemoteCameras.name

    Logger2.log(SdkEndpointApi, LogLevel2.Debug, apiName)

    val tracker = object : RemoteCameraListener() {
        override fun onRemoteCameraStateUpdated(
            camera: RemoteCamera,
            user: User?,
            call: Call?,
            room: Room?,
            participant: Participant,
            state: Device.DeviceState
        ) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "$apiName [onRemoteCameraStateUpdated]: camera = $camera, state = $state"
            )

            // Only participant supplies the identity; user, call and room may be null and are not
            // used.
            val userId = participant.userId

            // DeviceStateMap turns the SDK state into the event stored in the emitted value.
            val event = DeviceStateMap.findByState(state)
            trySend(
                MibevoRemoteCamera(
                    event, userId, camera
                )
            )
        }
    }

    owner.remoteCameraListeners.addListener(tracker)

    awaitClose {
        owner.remoteCameraListeners.removeListener(tracker)
    }
}
