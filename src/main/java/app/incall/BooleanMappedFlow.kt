/*
 * Presents a Conference flow as a Boolean flow: BooleanMappingCollector translates each
 * conference, and nothing runs until someone collects.
 */
package app.incall

import app.mibevo.Conference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMappedFlow(
    private val source: Flow<Conference>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanMappingCollector(collector))
    }
}
