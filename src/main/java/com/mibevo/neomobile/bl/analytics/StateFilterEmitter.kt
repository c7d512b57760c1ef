package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

internal class StateFilterEmitter(
    private val downstream: FlowCollector<Pair<Conference, Any>>,
) : FlowCollector<Pair<Conference, Any>> {

    /**
     * Only InCall conferences pass. Every other state, including lobby and reconnecting, is
     * dropped.
     */
    override suspend fun emit(value: Pair<Conference, Any>) {
        when (value.first.state) {
            is ConferenceState.InCall -> downstream.emit(value)

            else -> Unit
        }
    }
}
