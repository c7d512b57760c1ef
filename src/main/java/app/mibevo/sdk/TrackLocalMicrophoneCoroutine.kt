/*
 * Streams local microphone devices into a producer channel. It first sends every microphone the
 * owner already holds, then sends one new LocalMicrophoneDevice for each state update reported by
 * the SDK. The tracker is added to the owner's listeners before the replay, so updates that arrive
 * during the replay are still delivered. It stays registered until the channel closes.
 */
package app.mibevo.sdk

import app.device.LocalMicrophoneDevice
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.LocalMicrophoneListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalMicrophone
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<LocalMicrophoneDevice>.trackLocalMicrophone(owner: SdkEndpointApi) {
    val apiName = ::trackLocalMicrophone.name

    Logger2.log(SdkEndpointApi, LogLevel2.Debug, apiName)

    val tracker = object : LocalMicrophoneListener() {
        override fun onLocalMicrophoneStateUpdated(
            microphone: LocalMicrophone,
            state: Device.DeviceState
        ) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "$apiName [onLocalMicrophoneStateUpdated]: microphone = $microphone, state = $state"
            )

            val event = DeviceStateMap.findByState(state)
            // trySend does not suspend, which suits a listener callback; if the channel is full or
            // closed, the value is dropped.
            trySend(
                LocalMicrophoneDevice(
                    event, microphone, false
                )
            )
        }
    }

    owner.localMicrophoneListeners.addListener(tracker)

    // Replay the microphones that are already known.
    synchronized(owner.localMicrophones) {
        owner.localMicrophones.values.forEach {
            trySend(it)
        }
    }

    awaitClose {
        owner.localMicrophoneListeners.removeListener(tracker)
    }
}
