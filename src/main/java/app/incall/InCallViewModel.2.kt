package app.incall

import app.net.response.PortalParameters
import app.incall.jumpbar.JumpBarItem
import app.flows.WithPrevious
import app.util.CommonUtils
import app.utils.LogLevel2
import app.logging.Logger2
import app.mibevo.Conference
import app.call.ConferenceRoom
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.EmptyCoroutineContext

internal class InCallViewModel {

    private fun Flow<Boolean>.filterBooleanTrueItems(): Flow<Boolean> {
        return object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                this@filterBooleanTrueItems.collect(object : FlowCollector<Boolean> {
                    override suspend fun emit(value: Boolean) {
                        // False values are dropped, so collectors only ever see true.
                        if (value) {
                            collector.emit(true)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<String>.filterNonEmptyStrings(): Flow<String> {
        return object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                this@filterNonEmptyStrings.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        if (value.isNotEmpty()) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<String>.filterEmptyTokens(): Flow<String> {
        return object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                this@filterEmptyTokens.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        // Unlike filterNonEmptyStrings, this also drops strings made only of
                        // whitespace.
                        if (!value.isBlank()) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<ConferenceRoom>.filterConferenceWithModeratorPin(): Flow<ConferenceRoom> {
        return object : Flow<ConferenceRoom> {
            override suspend fun collect(collector: FlowCollector<ConferenceRoom>) {
                this@filterConferenceWithModeratorPin.collect(object : FlowCollector<ConferenceRoom> {
                    override suspend fun emit(value: ConferenceRoom) {
                        // A room passes only when a role change is allowed and a moderator PIN is
                        // set. Either one alone is not enough.
                        if (value.properties.isRoleChangeAllowed && value.properties.hasModeratorPin) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    private class ControlsVisibilityFunction : Function3<Conference, List<Unit>, MibevoVoiceOnlyState, Boolean> {
        override fun invoke(state: Conference, participants: List<Unit>, callInfo: MibevoVoiceOnlyState): Boolean {
            // All three must hold: an empty participant list hides the controls even during a
            // voice-only call.
            return state.state == ConferenceState.InCall
                    && participants.isNotEmpty()
                    && callInfo.isVoiceOnly
        }
    }

    private class ParticipantsCombineFunction : Function2<Conference, PortalParameters, Pair<Conference, PortalParameters>> {
        override fun invoke(conference: Conference, configuration: PortalParameters): Pair<Conference, PortalParameters> {
            return conference to configuration
        }
    }

    private class EmptyStateCollectorImpl(
            private val scope: CoroutineScope
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Values are ignored.
        }
    }

    private class DeviceStateCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<CallStateTitle> {
        
        override suspend fun emit(value: CallStateTitle) {
            viewModel.callStateTitleLiveData.set(value)
        }
    }

    private class CallStatusCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<Pair<Conference, PortalParameters>> {
        
        override suspend fun emit(value: Pair<Conference, PortalParameters>) {
            val (conference, portalParams) = value
            // Playback starts only on the first join from a join request that is in the call, has
            // never reconnected and has never had participants; any other case resets to Idle.
            if (conference.source !is JoinSource.JoinRequest
                    || conference.state !is ConferenceState.InCall
                    || conference.reconnectedAtLeastOnce
                    || conference.hadParticipants) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            val joinRequest = conference.source.request
            if (conference.hasExternalParent) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // If the join request's extra is not active, the state resets to Idle even when
            // waiting-room content is configured.
            val callOnHold = joinRequest.extra.isActive()
            if (!callOnHold) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // An empty content key skips the service URL lookup, and the resulting empty string
            // counts as absent in every check below.
            val errorWaitingVideo = if (joinRequest.waitingRoomVideoContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrvc", joinRequest.waitingRoomVideoContent)
            } else {
                ""
            }
            val waitingAudio = if (joinRequest.waitingRoomAudioContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrac", joinRequest.waitingRoomAudioContent)
            } else {
                ""
            }
            val waitingImage = if (joinRequest.waitingRoomBackgroundContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrbc", joinRequest.waitingRoomBackgroundContent)
            } else {
                ""
            }
            
            // This runs before the isActive check, so a state that is already playing is replaced
            // by Idle once all three URLs are empty.
            if (errorWaitingVideo.isEmpty() && waitingAudio.isEmpty() && waitingImage.isEmpty()) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // An active state is kept as it is, so repeated emissions do not create a new player.
            if (viewModel.playbackStateLiveData.value.isActive) {
                return
            }

            // Video takes precedence over audio, and audio over an image alone. Only the audio
            // branch pairs a player with the background image.
            viewModel.playbackStateLiveData.value = when {
                errorWaitingVideo.isNotEmpty() -> {
                    PlaybackState.Ready(viewModel.createPlayer(errorWaitingVideo))
                }
                waitingAudio.isNotEmpty() -> {
                    PlaybackState.Error(waitingImage, viewModel.createPlayer(waitingAudio))
                }
                else -> {
                    PlaybackState.Loading(waitingImage)
                }
            }
        }
    }

    private class MicrophoneMuteHandler(
            private val viewModel: InCallViewModel
    ) : Function1<@ParameterName(name = "item") JumpBarItem, Unit> {
        
        override fun invoke(item: JumpBarItem) {
            // A null selection counts as muted, because only an explicit true logs as unmuted.
            Logger2.log(
                    viewModel,
                    LogLevel2.Debug,
                    "onMicrophoneMuteChanged: muted = ${item.selectedLiveData.value != true}"
            )
            launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext, ConferenceSource(viewModel))
        }
    }

    private class JumpBarCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<WithPrevious<PlaybackState>> {

        override suspend fun emit(value: WithPrevious<PlaybackState>) {
            // The previous state is released on every emission, before the media manager is
            // switched to match the new state.
            value.previous?.release()
            viewModel.conferenceMediaManager.setActive(value.current.isActive)
        }
    }

    private suspend fun CoroutineScope.collectDeviceStateInScope(
            upstream: Flow<CallStateTitle>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(DeviceStateCollector(this, viewModel))
    }

    private suspend fun CoroutineScope.collectJumpBarInScope(
            upstream: Flow<WithPrevious<PlaybackState>>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(JumpBarCollector(this, viewModel))
    }

    private suspend fun CoroutineScope.collectCallStatusInScope(
            upstream: Flow<Pair<Conference, PortalParameters>>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(CallStatusCollector(this, viewModel))
    }
}
