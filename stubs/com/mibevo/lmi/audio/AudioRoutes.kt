// Stand-in for the video SDK's audio-route types that AudioCentral uses (no registry serves the
// SDK): a route pairs an input and an output device of the platform's AudioManager, and
// AudioFocus requests and tracks the communication audio focus.
package com.mibevo.lmi.audio

import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager

enum class AudioDeviceType(val androidValue: Int) {
    BuiltInMicrophone(AudioDeviceInfo.TYPE_BUILTIN_MIC),
    BuiltInEarpiece(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE),
    BuiltInSpeaker(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER),
    WiredHeadset(AudioDeviceInfo.TYPE_WIRED_HEADSET),
    WiredHeadphones(AudioDeviceInfo.TYPE_WIRED_HEADPHONES),
    UsbHeadset(AudioDeviceInfo.TYPE_USB_HEADSET),
    BluetoothSco(AudioDeviceInfo.TYPE_BLUETOOTH_SCO),
}

data class AudioDevice(
    val id: Int,
    val type: AudioDeviceType,
    val name: String,
    val value: AudioDeviceInfo?,
)

enum class AudioRouteType {
    Earpiece,
    Speaker,
    WiredHeadphones,
    WiredHeadset,
    UsbHeadset,
    BluetoothSco,
}

data class AudioRoute(
    val type: AudioRouteType,
    val input: AudioDevice?,
    val output: AudioDevice?,
)

class AudioFocus(private val manager: AudioManager, private val onChanged: () -> Unit) {
    var requested: Boolean = false
        private set
    var hasFocus: Boolean = false
        private set

    private val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            hasFocus = change == AudioManager.AUDIOFOCUS_GAIN || change == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            onChanged()
        }
        .build()

    fun request() {
        requested = true
        hasFocus = manager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        onChanged()
    }

    fun abandon() {
        requested = false
        hasFocus = false
        manager.abandonAudioFocusRequest(request)
        onChanged()
    }
}
