package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import model.Session

class EnabledStateCollector(private val collector: FlowCollector<Session>) : FlowCollector<Session> {

    override suspend fun emit(value: Session) {
        // Sessions whose state is not active are dropped, not buffered or replayed.
        if(value.state.isActive()) {
            collector.emit(value)
        }
    }
}
