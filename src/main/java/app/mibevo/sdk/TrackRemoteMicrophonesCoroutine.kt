/*
 * Streams remote microphone states as MibevoRemoteMicrophone values on a coroutine channel.
 * trackRemoteMicrophones first registers a MicrophoneStateListener, then emits every microphone
 * already held in the endpoint API's remoteMicrophones map while holding that map's lock. It then
 * suspends until the channel closes and removes the listener. The listener converts each SDK state
 * change through DeviceStateMap and tags it with the participant's user id.
 */
package app.mibevo.sdk

import app.device.MibevoRemoteMicrophone
import app.logging.log
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.RemoteMicrophoneListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object TrackRemoteMicrophonesCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<MibevoRemoteMicrophone>.trackRemoteMicrophones(api: SdkEndpointApi) {
        SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteMicrophones")

        val listener = MicrophoneStateListener(this)
        // The listener is added before the snapshot so that a change arriving in between is not
        // lost, although the same microphone may then be emitted twice.
        api.remoteMicrophoneListeners.addListener(listener)

        // emit the microphones that are already known
        synchronized(api.remoteMicrophones) {
            api.remoteMicrophones.values.forEach {
                // trySend never suspends, which a synchronized block requires. If the buffer is
                // full, the value is dropped.
                trySend(it)
            }
        }

        awaitClose {
            api.remoteMicrophoneListeners.removeListener(listener)
        }
    }

    internal class MicrophoneStateListener(private val producer: ProducerScope<MibevoRemoteMicrophone>) : RemoteMicrophoneListener() {
        override fun onRemoteMicrophoneStateUpdated(
            microphone: RemoteMicrophone,
            @Suppress("UNUSED_PARAMETER") user: User?,
            @Suppress("UNUSED_PARAMETER") call: Call?,
            @Suppress("UNUSED_PARAMETER") room: Room?,
            participant: Participant,
            state: Device.DeviceState
        ) {
            SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteMicrophones [onRemoteMicrophoneStateUpdated]: microphone = $microphone, state = $state")

            // The participant's userId records whose microphone changed; the user, call and room
            // arguments are not used.
            val participantId = participant.userId
            val deviceState = DeviceStateMap.findByState(state)
            producer.trySend(MibevoRemoteMicrophone(deviceState, participantId, microphone))
        }
    }
}
