/*
 * Turns a Conference flow into a String flow through ExtensionStringCollector; each collect
 * restarts upstream.
 */
package app.mibevo.rooms

import app.mibevo.Conference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PerformCallExtensionFlow(private val upstream: Flow<Conference>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(ExtensionStringCollector(collector))
}
