/*
 * Streams remote speaker state changes as MibevoRemoteSpeaker values on a coroutine channel.
 * trackRemoteSpeakers registers a SpeakerStateListener with the endpoint API, suspends until the
 * channel closes and then removes the listener. No snapshot of speakers already known is sent, so
 * collectors see only changes made after registration.
 */
package app.mibevo.sdk

import app.device.MibevoRemoteSpeaker
import app.logging.log
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.RemoteSpeakerListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteSpeaker
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object TrackRemoteSpeakersCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<MibevoRemoteSpeaker>.trackRemoteSpeakers(api: SdkEndpointApi) {
        SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteSpeakers")

        val listener = SpeakerStateListener(this)
        api.remoteSpeakerListeners.addListener(listener)
        awaitClose {
            api.remoteSpeakerListeners.removeListener(listener)
        }
    }

    internal class SpeakerStateListener(private val producer: ProducerScope<MibevoRemoteSpeaker>) : RemoteSpeakerListener() {
        override fun onRemoteSpeakerStateUpdated(
            speaker: RemoteSpeaker,
            @Suppress("UNUSED_PARAMETER") user: User?,
            @Suppress("UNUSED_PARAMETER") call: Call?,
            @Suppress("UNUSED_PARAMETER") room: Room?,
            state: Device.DeviceState
        ) {
            SdkEndpointApi.log(LogLevel2.Debug, "trackRemoteSpeakers [onRemoteSpeakerStateUpdated]: speaker = $speaker, state = $state")

            // The SDK state is mapped through DeviceStateMap. The non-suspending trySend drops the
            // update if the channel is full or closed.
            val deviceState = DeviceStateMap.findByState(state)
            producer.trySend(MibevoRemoteSpeaker(deviceState, speaker))
        }
    }
}
