/*
 * Emits local speaker devices to a producer channel. It replays the speakers already in
 * owner.localSpeakers, then sends a LocalSpeakerDevice for each state update. Selection callbacks
 * reach the tracker too, but they are only logged. The tracker is added before the replay and
 * removed when the channel closes, so its lifetime matches the flow collection.
 */
package app.mibevo.sdk

import app.device.LocalSpeakerDevice
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceStateMap
import app.mibevo.listener.LocalSpeakerListener
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalSpeaker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<LocalSpeakerDevice>.trackLocalSpeaker(owner: SdkEndpointApi) {
    val apiName = ::trackLocalSpeaker.name

    Logger2.log(SdkEndpointApi, LogLevel2.Debug, apiName)

    val tracker = object : LocalSpeakerListener() {
        // Selection changes, including a null speaker, are only logged; no value is sent for them.
        override fun onLocalSpeakerSelected(speaker: LocalSpeaker?) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "$apiName [onLocalSpeakerSelected]: speaker = $speaker"
            )
        }

        override fun onLocalSpeakerStateUpdated(
            speaker: LocalSpeaker,
            state: Device.DeviceState
        ) {
            Logger2.log(
                SdkEndpointApi, LogLevel2.Debug,
                "$apiName [onLocalSpeakerStateUpdated]: speaker = $speaker, state = $state"
            )

            val event = DeviceStateMap.findByState(state)
            trySend(
                LocalSpeakerDevice(
                    event, speaker, false
                )
            )
        }
    }

    owner.localSpeakerListeners.addListener(tracker)

    // Replay the speakers that are already known.
    synchronized(owner.localSpeakers) {
        // Runs while holding the map's monitor, so code that locks the same map cannot change it
        // while this loop iterates.
        owner.localSpeakers.values.forEach {
            trySend(it)
        }
    }

    awaitClose {
        owner.localSpeakerListeners.removeListener(tracker)
    }
}
