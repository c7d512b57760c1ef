/*
 * Pairs a local microphone device with a Boolean state into one unchanged Pair.
 */
package app.mibevo.media

import app.device.LocalMicrophoneDevice

private object AudioStateCombiner {
    operator fun invoke(microphone: LocalMicrophoneDevice, state: Boolean): Pair<LocalMicrophoneDevice, Boolean> = microphone to state
}
