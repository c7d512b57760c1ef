/*
 * Wraps a Conference flow as a String flow, relaying each conference's apiNameOrEmpty through
 * StringMappingCollector once collection starts.
 */
package app.incall

import app.mibevo.Conference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringMappedFlow(
    private val source: Flow<Conference>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(StringMappingCollector(collector))
    }
}
