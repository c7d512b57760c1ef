package app.incall

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

internal suspend fun InCallViewModel.emitRoomsOrEmpty(collector: FlowCollector<Any?>, it: String) {
    // An empty id yields an empty flow, so the rooms repository is never asked and nothing is emitted.
    val flowFetch = if (it.isEmpty()) {
        emptyFlow<Any?>()
    } else {
        contactsRepository.getRoomFlow(it)
    }
    collector.emitAll(flowFetch)
}
