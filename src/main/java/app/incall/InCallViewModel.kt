package app.incall

import android.view.View
import app.capture2.CaptureState
import app.logging.Logger2
import app.popup.PopupItem
import app.utils.LogLevel2
import app.utils.MessageHelper
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.SessionState
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoRoom
import app.mibevo.MibevoVoiceOnlyState
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InCallViewModel {
    /**
     * Maps the voice-only flag and the participant lists to a title, for example voice-only with
     * no remote participants and an empty list gives SingleAudioOnly.
     */
    data class ParticipantLayoutCombiner(val participants: List<MibevoParticipant>, val remoteParticipants: List<MibevoParticipant>, val audioOnlyState: MibevoVoiceOnlyState) {
        fun combine(): CallStateTitle {
            val allParticipantsEmpty = participants.isEmpty()

            // Audio-only titles apply only while there are no remote participants; an empty
            // participants list selects the single variant in both branches.
            if (audioOnlyState.isVoiceOnly && remoteParticipants.isEmpty()) {
                return if (allParticipantsEmpty) {
                    CallStateTitle.SingleAudioOnly
                } else {
                    CallStateTitle.MultipleAudioOnly
                }
            } else {
                return if (allParticipantsEmpty) {
                    CallStateTitle.Single
                } else {
                    CallStateTitle.Multiple
                }
            }
        }
    }

    class RemoteOrSomeCombiner(val remote: Boolean, val some: CaptureState) {
        fun combine(): Boolean {
            // True when remote is set, or when capture is ready; every other capture state gives
            // false.
            if (remote)
                return true

            if (some is CaptureState.ReadyToCaptureState)
                return true

            return false
        }
    }

    private class AudioOnlyCombiner(val audioOnlyState: Boolean, val historyState: Boolean) {
        fun combine(): Boolean {
            // True only in audio-only mode while history is not shown.
            if (audioOnlyState && !historyState)
                return true
            return false
        }
    }

    private class EventCollectJob(private val flow: Flow<Unit>, private val viewModel: InCallViewModel)  {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(EventCollector())
        }

        private inner class EventCollector : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                viewModel.event.j(InCallEvent.SignalReceived)
            }
        }
    }

    private class AudioOnlyModeCollectJob(private val flow: Flow<MibevoVoiceOnlyState>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(AudioOnlyModeCollector())
        }

        private inner class AudioOnlyModeCollector : FlowCollector<MibevoVoiceOnlyState> {
            override suspend fun emit(value: MibevoVoiceOnlyState) {
                Logger2.log(viewModel, LogLevel2.Debug, "trackAudioOnlyMode: value = $value")
                viewModel.audioOnlyItem.state.setValue(if (value.isVoiceOnly) {
                    PopupItem.SELECTED_STATE
                } else {
                    PopupItem.DEFAULT_STATE
                })
            }
        }
    }

    private class SessionStateCollectJob(private val flow: Flow<SessionState>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(SessionStateCollector())
        }

        private inner class SessionStateCollector : FlowCollector<SessionState> {
            override suspend fun emit(value: SessionState) {
                // The flag makes sure the event is sent only once per broadcasting state
                if (value is SessionState.Broadcasting && value.broadcasting.compareAndSet(false, true)) {
                    viewModel.event.j(InCallEvent.BroadcastingStarted)
                }
                viewModel.sessionState.j(value)
                viewModel.sessionItem.active.j(value.isActive())
                // The popup item is selected exactly when the session is active.
                viewModel.sessionItem.state.setValue(if (value.isActive()) {
                    PopupItem.SELECTED_STATE
                } else {
                    PopupItem.DEFAULT_STATE
                })
            }
        }
    }

    private class RecordingStateCollectJob(private val flow: Flow<MibevoRoom>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(RecordingStateCollector())
        }

        private inner class RecordingStateCollector : FlowCollector<MibevoRoom> {
            override suspend fun emit(value: MibevoRoom) {
                // The message is shown only when the room reports recording and
                // viewModel.recording holds a different value, so repeated room updates while
                // recording stay silent.
                if (value.properties.isRecording && viewModel.recording.d() != value.properties.isRecording) {
                    MessageHelper.showMessage(R.string.CONFERENCE__recording_started_message)
                }
                // secure must be assigned before updateSecureStatus so that the update reads the
                // new value.
                viewModel.secure = value.properties.isSecure
                viewModel.updateSecureStatus()

                viewModel.recordingIndicator.visible.j(value.properties.isRecording)
                viewModel.secondaryIndicator.visible.j(value.properties.secondaryFlag)
            }
        }
    }

    private class MuteStateCollectJob(private val flow: Flow<Boolean>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(MuteStateCollector())
        }

        private inner class MuteStateCollector : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // The flow carries the muted flag, so it is inverted here.
                viewModel.unmuted.j(!value)
            }
        }
    }

    private class FilteredFlow(private val upstream: Flow<Conference>) : Flow<Conference> {
        override suspend fun collect(collector: FlowCollector<Conference>) {
            upstream.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(private val downstream: FlowCollector<Conference>) : FlowCollector<Conference> {
            override suspend fun emit(value: Conference) {
                // Passes on only conferences that have joined the lobby at least once and are in
                // call; everything else is dropped, not delayed.
                if (value.joinedLobbyAtLeastOnce && value.state is ConferenceState.InCall) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class InScopeCollectJob(private val flow: Flow<MibevoParticipant>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(StateCollector())
        }

        inner class StateCollector : FlowCollector<MibevoParticipant> {
            override suspend fun emit(value: MibevoParticipant) {
                viewModel.participant.j(value)
            }
        }

    }

    private class RendererLayoutListener(private val endpoint: Endpoint, private val layout: FillLayout) : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removing the listener first makes the rest run on the first layout pass only, when
            // the view's size is known; later layout changes do not reassign the renderer.
            view.removeOnLayoutChangeListener(this)

            endpoint.assignViewToCompositeRenderer(layout, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2, 10)
            // Uses the layout's measured width and height, which are only reliable after the
            // layout pass that triggered this listener.
            endpoint.showViewAt(layout, 0, 0, layout.width, layout.height)
            // The mode is set to background and then to foreground, so the endpoint always ends in
            // foreground mode.
            endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Background)
            endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Foreground)
        }
    }
}
