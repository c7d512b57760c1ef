/*
 * Forwards every value of the room flow for the given id, passed through withPrevious, into the
 * collector.
 */
package app.incall

import app.flows.withPrevious
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun InCallViewModel.emitRoomChanges(collector: FlowCollector<Any?>, it: String) {
    collector.emitAll(contactsRepository.getRoomFlow(it).withPrevious())
}
