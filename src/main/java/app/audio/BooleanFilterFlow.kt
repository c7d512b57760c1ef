/*
 * Wraps a Boolean flow and passes on only true values, dropping false ones.
 */
package app.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect { if(it) collector.emit(it) }
}
