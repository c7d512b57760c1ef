/*
 * Maps each contact emitted upstream to its id, not a name, and collects upstream afresh for every
 * collector.
 */
package app.network

import app.mibevo.MibevoContact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NameFlow(val upstream: Flow<MibevoContact>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(object: FlowCollector<MibevoContact>{
        override suspend fun emit(value: MibevoContact) = collector.emit(value.id)
    })
}
