package com.mibevo.neomobile.ui.conference.in_call

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.format.formatCounter
import app.logging.log
import app.utils.LogLevel2
import app.utils.UiText
import app.mibevo.Conference
import app.mibevo.MuteState
import app.mibevo.MibevoParticipant
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarItem
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class InCallViewModel {
    private fun onCameraMuteChanged(item: JumpBarItem) {
        // The logged flag is the negation of the item's selection, so a null selection logs muted
        // = true. muteCamera is called whatever the selection.
        log(
            this,
            LogLevel2.Debug,
            "onCameraMuteChanged: muted = ${item.selectedLiveData.value != true}"
        )
        viewModelScope.launch(EmptyCoroutineContext) {
            conferenceMediaManager.muteCamera()
        }
    }

    class CollectDeviceStateJob(
        private val flow: Flow<DeviceRoutingState>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(CallEndedCollector(scope, viewModel))
        }
    }

    object VoiceOnlyMessageProvider : Function1<Context, String> {
        override fun invoke(context: Context): String {
            // The format string receives the cellular-data text first and the voice-only text
            // second.
            return context.getString(
                R.string.MESSAGE__voice_only_mode_battery_network_format,
                context.getString(R.string.MESSAGE__using_cellular_data),
                context.getString(R.string.MESSAGE__voice_content_only_enabled)
            )
        }
    }

    class MuteStateCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        /**
         * Every emission forces the speaker button visible. Its selection and state both follow
         * muted.
         */
        override suspend fun emit(muted: Boolean) {
            viewModel.speakerButton.visibleLiveData.value = true
            viewModel.speakerButton.selectedLiveData.value = muted
            viewModel.speakerButton.stateLiveData.value =
                if (muted) JumpBarItem.SELECTED_STATE else JumpBarItem.DEFAULT_STATE
        }
    }

    class CollectMuteStateJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(MuteStateCollector(scope, viewModel))
        }
    }

    class NoticeCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<MibevoParticipant> {
        /**
         * Updates about the local participant are dropped, so only remote participants produce
         * events.
         */
        override suspend fun emit(participant: MibevoParticipant) {
            if (!participant.isLocal) {
                viewModel.events.value = Event.ParticipantUpdate(participant)
            }
        }
    }

    class CollectNoticeJob(
        private val flow: Flow<MibevoParticipant>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(NoticeCollector(scope, viewModel))
        }
    }

    object LobbyMuteCheckJob {
        // True when the camera or the microphone is muted and the state map is not empty
        operator fun invoke(
            isCameraMuted: Boolean,
            isMicrophoneMuted: Boolean,
            lobbyState: PresenceStateMap
        ): Boolean {
            return (isCameraMuted || isMicrophoneMuted) && !lobbyState.isEmpty()
        }
    }

    class CameraMicMutedCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Conference> {
        /**
         * Each conference emission reads only the current microphone and camera states via
         * first(). Later mute changes do not re-run this until the next conference value arrives.
         */
        override suspend fun emit(conference: Conference) {
            val microphoneState: MuteState = viewModel.conferenceMediaManager.microphoneMuteState().first()
            val cameraState: MuteState = viewModel.conferenceMediaManager.cameraMuteState().first()
            // The hint appears only when both are MuteState.Muted with unmutable set. Any other
            // combination leaves jumpBarItemInfo untouched, so an earlier hint is not cleared
            // here.
            if (microphoneState.isMuted() && cameraState.isMuted()) {
                val micMuted = microphoneState as? MuteState.Muted
                if (micMuted != null) {
                    if (micMuted.unmutable) {
                        val cameraMuted = cameraState as? MuteState.Muted
                        if (cameraMuted != null) {
                            if (cameraMuted.unmutable) {
                                // The hint is attached to the microphone button even though its
                                // text covers the camera as well.
                                viewModel.jumpBarItemInfo.value = JumpBarItemInfo(
                                    viewModel.microphoneButton,
                                    UiText.fromResource(R.string.LOBBY_ROOM__camera_and_mic_muted)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    class CollectCameraMicJob(
        private val flow: Flow<Conference>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(CameraMicMutedCollector(scope, viewModel))
        }
    }

    class ParticipantCountCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Int> {
        /**
         * A zero or negative count deselects the chat button, and any positive count selects it.
         */
        override suspend fun emit(value: Int) {
            viewModel.chatButton.counterLiveData.value = formatCounter(value)
            viewModel.chatButton.selectedLiveData.value = value > 0
        }
    }

    class CollectParticipantCountJob(
        private val flow: Flow<Int>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(ParticipantCountCollector(scope, viewModel))
        }
    }

    class EndCallCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        /**
         * A false value is ignored, and the prompt is not shown while the view model is already
         * leaving.
         */
        override suspend fun emit(ended: Boolean) {
            if (ended) {
                if (!viewModel.isLeaving) {
                    viewModel.events.value = Event.ShowEndCallPrompt
                }
            }
        }
    }

    class CollectEndCallJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(EndCallCollector(scope, viewModel))
        }
    }

    class PanelStateCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        /**
         * Every value, including repeats, is copied into panelExpanded.
         */
        override suspend fun emit(expanded: Boolean) {
            viewModel.panelExpanded.value = expanded
        }
    }

    class CollectPanelStateJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(PanelStateCollector(scope, viewModel))
        }
    }
}
