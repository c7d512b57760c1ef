/*
 * Each collection collects the source through EnabledStateCollector, so only logged-in sessions
 * reach the downstream collector.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.MibevoSession

class EnabledStateFlow(private val source: Flow<MibevoSession>) : Flow<MibevoSession> {

    override suspend fun collect(collector: FlowCollector<MibevoSession>) {
        source.collect(EnabledStateCollector(collector))
    }
}
