/*
 * Each collection collects the source through NonDefaultStateCollector, so conferences in the
 * DEFAULT state never reach the downstream collector.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference

class NonDefaultStateFlow(private val source: Flow<Conference>) : Flow<Conference> {

    override suspend fun collect(collector: FlowCollector<Conference>) {
        source.collect(NonDefaultStateCollector(collector))
    }
}
