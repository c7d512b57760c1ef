/*
 * On every collected flag, sets callScreenState to SpeakerFlagChanged; the flag's own value is not
 * passed on, only the fact of a change.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class InCallSpeakerFlagCollector(
    private val scope: CoroutineScope,
    private val host: InCallViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        host.callScreenState.value = InCallViewModel.InCallEvent.SpeakerFlagChanged
    }
}
