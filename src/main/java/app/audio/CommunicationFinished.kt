package app.audio

import app.logging.Logger2
import app.utils.LogLevel2

/** Ends the speaker route once the speaker is no longer the active device. */
internal class SpeakerCommunicationFinished(private val router: DeviceCommunicator) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger2.log(DeviceCommunicator, LogLevel2.Debug, "stopSpeakerCommunication")
        router.audioManager.isSpeakerphoneOn = false
    }
}

/**
 * Ends the wired-headset route once the headset is no longer the active device; the headset route
 * changed nothing that must be given back, so it is only logged.
 */
internal class WiredCommunicationFinished(private val router: DeviceCommunicator) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger2.log(DeviceCommunicator, LogLevel2.Debug, "stopWiredCommunication")
    }
}
