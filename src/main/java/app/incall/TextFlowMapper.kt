/*
 * A flow of conference names: each collect wraps the given collector in a TextFlowCollector and
 * collects the source.
 */
package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextFlowMapper(val flow: Flow<app.mibevo.Conference>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TextFlowCollector(collector))

    }
}
