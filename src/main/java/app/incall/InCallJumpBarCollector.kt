/*
 * Wraps each collected system event in a ConferenceEventReceived state and sets it on
 * callScreenState, so each new event replaces the one before it.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.ConferenceEvent

internal class InCallJumpBarCollector(
    private val scope: CoroutineScope,
    private val host: InCallViewModel
) : FlowCollector<ConferenceEvent.SystemEvent> {
    override suspend fun emit(value: ConferenceEvent.SystemEvent) {
        host.callScreenState.value = InCallViewModel.InCallEvent.ConferenceEventReceived(value)
    }
}
