/*
 * Exposes another Conference flow as a flow of in-call conferences only, routing each collection
 * through FilteredStateCollector.
 */
package app.mibevo.media

import app.mibevo.Conference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredStateFlow(private val flow: Flow<Conference>) : Flow<Conference> {
    override suspend fun collect(collector: FlowCollector<Conference>) {
        flow.collect(FilteredStateCollector(collector))
    }

}
