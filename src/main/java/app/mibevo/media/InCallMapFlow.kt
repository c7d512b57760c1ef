/*
 * A cold Boolean flow in which each collect call collects the source anew, mapping conferences
 * through InCallMapEmitter.
 */
package app.mibevo.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference

class InCallMapFlow(
    private val source: Flow<Conference>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InCallMapEmitter(collector))
    }
}
