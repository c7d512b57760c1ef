/*
 * Fetches the room for the id once and emits it downstream.
 */
package app.incall

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun InCallViewModel.emitFetchedRooms(collector: FlowCollector<Any?>, it: String) {
    collector.emit(contactsRepository.getRoom(it))
}
