/*
 * Forwards each conference's apiNameOrEmpty string to the target collector, with one emission per
 * conference.
 */
package app.incall

import kotlinx.coroutines.flow.FlowCollector

internal class TextFlowCollector(val targetFlow: FlowCollector<String>) : FlowCollector<app.mibevo.Conference> {
    override suspend fun emit(value: app.mibevo.Conference) {

        targetFlow.emit(value.apiNameOrEmpty)
    }
}
