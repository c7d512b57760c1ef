package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.net.response.PortalParameters

/**
 * Every collection restarts collection of source, and each conference pair is routed through a
 * StateFilterEmitter that wraps the downstream collector.
 */
class MappedSessionFlow(private val source: Flow<Pair<Conference, PortalParameters>>) : Flow<Pair<Conference, PortalParameters>> {

    override suspend fun collect(collector: FlowCollector<Pair<Conference, PortalParameters>>) {
        // Nothing reaches collector except what StateFilterEmitter chooses to emit.
        source.collect(StateFilterEmitter(collector))
    }
}
