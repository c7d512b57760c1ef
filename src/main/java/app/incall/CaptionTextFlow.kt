/*
 * A flow that, on each collect, collects the room flow and re-emits each room's id through
 * CaptionTextMapper.
 */
package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CaptionTextFlow(val flow: Flow<app.mibevo.MibevoRoom>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {

        flow.collect(CaptionTextMapper(collector))
    }
}
