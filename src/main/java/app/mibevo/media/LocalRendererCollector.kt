/*
 * Applies each emitted LocalRendererState to the device renderer. It clears the previous pin
 * first. It then checks self-view-only, then voice-only, then the new pin's type, and the first
 * case that matches sets the stream count and pin mode.
 */
package app.mibevo.media

import app.device.LocalRendererDevice
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class LocalRendererCollector(private val renderer: LocalRendererDevice, private val manager: MibevoConferenceMediaManager) : FlowCollector<MibevoConferenceMediaManager.LocalRendererState> {
    override suspend fun emit(value: MibevoConferenceMediaManager.LocalRendererState) { applyState(value) }

    private suspend fun applyState(state: MibevoConferenceMediaManager.LocalRendererState) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "doLocalRendererJob: state = $state")
        // Share pin mode is set back to true on every state; only the MultiParty branch turns it
        // off again.
        renderer.renderer.setRemoteWindowSharePinMode(true)

        // The old participant is unpinned before any early return, so a stale pin never outlives a
        // state change.
        state.oldPinInfo?.let { old -> renderer.renderer.pinParticipant(old.sdkParticipant, false) }

        if (state.selfViewOnly) {
            renderer.renderer.setMaxStreams(1)
            renderer.renderer.enableSelfViewCustomLayout(false)
            return
        }
        renderer.renderer.enableSelfViewCustomLayout(true)

        if (state.voiceOnly) {
            // Voice-only keeps one stream while a share exists and none otherwise.
            renderer.renderer.setMaxStreams(if (state.hasShare) 1 else 0)
            return
        }

        val newPin = state.newPinInfo
        if (newPin == null) {
            renderer.renderer.setMaxStreams(manager.getMaxStreamCount())
            return
        }
        when (newPin.type) {
            PinType.ConferenceRoster -> {
                renderer.renderer.setMaxStreams(manager.getMaxStreamCount())
                renderer.renderer.pinParticipant(newPin.sdkParticipant, true)
            }
            PinType.MultiParty -> {
                renderer.renderer.setMaxStreams(1)
                renderer.renderer.setRemoteWindowSharePinMode(false)
                renderer.renderer.pinParticipant(newPin.sdkParticipant, true)
            }
            PinType.PlacedCall -> renderer.renderer.setMaxStreams(1)
            else -> {}
        }
    }
}
