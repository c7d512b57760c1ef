/*
 * Reports pairing-state changes to the server for the current profile. A conflated flow of manager
 * states, with Checking removed, is paired with the latest non-null profile, and each state is
 * sent with that profile's id. A second collector resends the latest state whenever the
 * selected-profile flow emits. Calling collect starts two coroutines in the given scope, so
 * repeated calls send duplicate messages.
 */
package app.torbevik

import app.flows.withLatestFrom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class ConferenceStateCollector(
    private val scope: CoroutineScope,
    private val manager: TorbevikManager
) {

    fun collect() {
        // With conflate, a slow collector skips intermediate states and gets only the newest one.
        val flow = FilterFlow(manager.observeState()).conflate()


        // Each pair holds the state first and the profile second.
        val pairingStateChanged = flow.withLatestFrom(manager.participantsManager.getProfileFlow().filterNotNull())

        //reporting pairing status changes to the server
        scope.launch {
            pairingStateChanged.collect { option ->
                manager.sendTorbevikAvailabilityMessage(option.second.id, option.first)
            }
        }

        //resending the latest pairing state whenever the selected profile flow emits
        val selectedProfileChanged = manager.participantsManager.getSelectedProfileFlow().withLatestFrom(flow)
        scope.launch {
            selectedProfileChanged.collect {
                // If no current profile loads, nothing is sent for this emission.
                manager.participantsManager.loadCurrentProfile()?.let { profile ->
                    manager.sendTorbevikAvailabilityMessage(profile.id, it.second)
                }
            }
        }
    }

    // passes on every state except Checking
    private class FilterFlow(private val baseFlow: Flow<PairingState>) : Flow<PairingState> {
        override suspend fun collect(collector: FlowCollector<PairingState>) {
            baseFlow.collect(FilterEmitter(collector))
        }

        private class FilterEmitter(private val collector: FlowCollector<PairingState>) : FlowCollector<PairingState> {
            override suspend fun emit(value: PairingState) {
                if (value != PairingState.Checking)
                    collector.emit(value)
            }
        }
    }
}
