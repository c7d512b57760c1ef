package app.mibevo.media

import app.device.LocalSpeakerDevice
import app.logging.Logger2
import app.systemstate.CallState
import app.systemstate.SystemStateManager
import app.utils.LogLevel2
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.MuteState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MibevoConferenceMediaManager(
    private val scope: CoroutineScope,
    conferences: Flow<Pair<Conference, ConferenceMatcher>>,
    conferenceMuteStates: Flow<Pair<Conference, MuteState>>
) : KoinComponent {

    private val systemStateManager: SystemStateManager by inject()

    /**
     * Both mute flags start true, so outgoing media is muted until changed.
     */
    private val videoOutMuted = MutableStateFlow(true)
    private val audioMuted = MutableStateFlow(true)
    private val _videoCaptureEnabled = MutableStateFlow(false)
    val videoCaptureEnabled = _videoCaptureEnabled.asSharedFlow()

    private val cameraEnabled = MutableStateFlow(false)

    fun setVideoCaptureEnabled(enabled: Boolean) {
        _videoCaptureEnabled.value = enabled
    }

    @ExperimentalCoroutinesApi
    fun applySpeakerVolume(flow: Flow<Pair<LocalSpeakerDevice, Int>>) {
        scope.launch {
            // A newer pair cancels the block still running for the previous one.
            flow
                .mapLatest { (speakerDevice, volume) ->
                    Logger2.log(TAG, LogLevel2.Debug, "applySpeakerVolume: volume = $volume")
                    speakerDevice.speaker.setVolume(volume)
                }
                .collect()
        }
    }

    init {
        // mute outgoing media once a conference matched by id is waiting in the lobby
        scope.launch {
            readyFlagLauncher(
                conferences
                    .filter { it.second is ConferenceMatcher.ById }
                    .map { it.first.state }
                    .filterIsInstance<ConferenceState.LobbyWaiting>()
            )
        }

        // Each collector runs in its own coroutine because collect suspends until its flow
        // completes, so sequential calls would block the later ones.
        scope.launch {
            latestStateLauncher(conferenceMuteStates)
        }

        scope.launch {
            callStateLauncher(systemStateManager.callState)
        }
    }

    private suspend fun readyFlagLauncher(flow: Flow<ConferenceState.LobbyWaiting>) {
        // Every LobbyWaiting emission resets both flags, even when they are already true.
        flow.collect {
            videoOutMuted.value = true
            audioMuted.value = true
        }
    }

    @ExperimentalCoroutinesApi
    private suspend fun latestStateLauncher(
        flow: Flow<Pair<Conference, MuteState>>
    ) {
        flow
            .mapLatest {
                // A newer pair cancels the loop still running for the previous one, so at most one
                // notification loop runs at a time.
                runNotificationLoop(it.first, it.second)
            }
            .collect()
    }

    @ExperimentalCoroutinesApi
    private suspend fun callStateLauncher(flow: Flow<CallState>) {
        flow
            .mapLatest {
                Logger2.log(TAG, LogLevel2.Debug, "trackIncomingCalls, state = $it")

                // keep the flag set for a while after a call has ended
                if (cameraEnabled.value && it == CallState.Idle) {
                    // mapLatest cancels this delay when a newer call state arrives, so a Ringing
                    // that comes within the 3000 ms keeps the flag true without it dropping to
                    // false first.
                    delay(3000)
                }

                cameraEnabled.value = when (it) {
                    CallState.Ringing, CallState.Active -> true
                    else -> false
                }
            }
            .collect()
    }

    companion object {
        private const val TAG = "MibevoConferenceMediaManager"
    }
}
