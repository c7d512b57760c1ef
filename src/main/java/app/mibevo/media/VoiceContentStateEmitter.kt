/*
 * Maps each voice-only state to one of four MediaUserAction values and sends it to analytics
 * through trackDeviceChanges.
 */
package app.mibevo.media

import events.MediaUserAction
import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VoiceContentStateEmitter(
    private val scope: CoroutineScope,
    private val outer: MibevoConferenceMediaManager
) : FlowCollector<MibevoVoiceOnlyState> {
    override suspend fun emit(value: MibevoVoiceOnlyState) {
        // isVoiceOnly chooses On or Off, and isPowerLimited chooses System over User. For example,
        // a state that is voice-only and power-limited gives SystemVoiceAndContentOn.
        val action = if (value.isVoiceOnly) {
            if (value.isPowerLimited)
                MediaUserAction.SystemVoiceAndContentOn
            else
                MediaUserAction.UserVoiceAndContentOn
        } else {
            if (value.isPowerLimited)
                MediaUserAction.SystemVoiceAndContentOff
            else
                MediaUserAction.UserVoiceAndContentOff
        }

        outer.analytics.trackDeviceChanges(action)
    }

}
