/*
 * Passes conferences downstream only when their state differs from ConferenceState.DEFAULT;
 * conferences still in DEFAULT are dropped, not buffered.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

class NonDefaultStateCollector(private val collector: FlowCollector<Conference>) : FlowCollector<Conference> {

    override suspend fun emit(value: Conference) {
        if(value.state != ConferenceState.DEFAULT) {
            collector.emit(value)
        }
    }
}
