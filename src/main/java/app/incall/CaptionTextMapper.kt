/*
 * Forwards only the room's id downstream and drops the rest of the room.
 */
package app.incall

import kotlinx.coroutines.flow.FlowCollector

class CaptionTextMapper(val collector: FlowCollector<String>) : FlowCollector<app.mibevo.MibevoRoom> {
    override suspend fun emit(value: app.mibevo.MibevoRoom) {
        collector.emit(value.id)
    }
}
