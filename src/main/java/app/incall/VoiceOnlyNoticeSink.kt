/*
 * Posts the same voice-content-only notice, anchored to its button, for every emitted state; the
 * state's value is never inspected, so each repeated emission posts the notification again.
 */
package app.incall

import app.utils.UiText
import app.mibevo.MibevoVoiceOnlyState
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VoiceOnlyNoticeSink(val scope: CoroutineScope, private val viewModel: InCallViewModel) : FlowCollector<MibevoVoiceOnlyState> {
    override suspend fun emit(value: MibevoVoiceOnlyState) {
        viewModel.notificationLiveData.value = InCallViewModel.JumpBarItemInfo(viewModel.voiceContentOnlyButton,
                UiText.fromResource(R.string.MESSAGE__voice_content_only_enabled))
    }
}
