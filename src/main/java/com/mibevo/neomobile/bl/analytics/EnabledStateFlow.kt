package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.Session

/**
 * Cold wrapper: each collect re-collects source and filters sessions through
 * EnabledStateCollector.
 */
class EnabledStateFlow(private val source: Flow<Session>) : Flow<Session> {

    override suspend fun collect(collector: FlowCollector<Session>) {
        source.collect(EnabledStateCollector(collector))
    }
}
