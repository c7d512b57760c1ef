package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.MibevoSession

class EnabledStateCollector(private val collector: FlowCollector<MibevoSession>) : FlowCollector<MibevoSession> {

    override suspend fun emit(value: MibevoSession) {
        // Sessions that are not logged in are dropped, not buffered or replayed.
        if(value.state.isLoggedIn) {
            collector.emit(value)
        }
    }
}
