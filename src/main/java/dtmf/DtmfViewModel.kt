/*
 * Collects the current local speaker and microphone from two flows given by the devices manager,
 * and keeps the latest of each. Each tone the user sends is added to a live text buffer and played
 * on whichever devices are present at that moment. Both collectors run in viewModelScope, so they
 * stop when the view model is cleared. A null emission clears the stored device, so later tones
 * skip that side.
 */
package dtmf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.LocalMicrophoneDevice
import app.device.LocalSpeakerDevice
import app.device.LocalDevicesManager
import app.logging.Logger2
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * View model used for the dtmf section of the app.
 */
class DtmfViewModel constructor(
    localDevicesManager: LocalDevicesManager
) : BaseViewModel("DtmfViewModel") {

    /**
     * Stays null until the speaker flow emits; sendTone skips playback while it is null.
     */
    private var speakerDevice: LocalSpeakerDevice? = null
    private var microphoneDevice: LocalMicrophoneDevice? = null

    /**
     * Contains the tones the user sent.
     */
    val dtmfBuffer = MutableLiveData("")

    init {
        val speakerDevices = localDevicesManager.getSpeakerFlow()
        // Collection starts right away in the caller's thread.
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            speakerDevices.collect(SpeakerDeviceEmitter(this, this@DtmfViewModel))
        }
        val microphoneDevices = localDevicesManager.getMicrophoneFlow()
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            microphoneDevices.collect(MicrophoneDeviceEmitter(this, this@DtmfViewModel))
        }
    }

    /**
     * Used to send in a dtmf character.
     */
    fun sendTone(tone: Char) {
        Logger2.log(this, LogLevel2.Debug, "sendToneCharacter: tone = $tone")
        // Appends the tone to the text seen so far, so "12" followed by '#' becomes "12#".
        dtmfBuffer.value += tone

        // The safe calls skip playback when the device or its speaker is null.
        speakerDevice?.speaker?.playTone(tone)
        microphoneDevice?.microphone?.playTone(tone)
    }

    /**
     * Used to receive local speaker domain objects.
     */
    private class SpeakerDeviceEmitter(
        private val scope: CoroutineScope,
        private val viewModel: DtmfViewModel
    ) : FlowCollector<LocalSpeakerDevice?> {
        override suspend fun emit(value: LocalSpeakerDevice?) {
            // Each emission overwrites the stored device, so the latest value wins.
            viewModel.speakerDevice = value
        }
    }

    /**
     * Used to receive local microphone domain objects.
     */
    private class MicrophoneDeviceEmitter(
        private val scope: CoroutineScope,
        private val viewModel: DtmfViewModel
    ) : FlowCollector<LocalMicrophoneDevice?> {
        override suspend fun emit(value: LocalMicrophoneDevice?) {
            viewModel.microphoneDevice = value
        }
    }
}
