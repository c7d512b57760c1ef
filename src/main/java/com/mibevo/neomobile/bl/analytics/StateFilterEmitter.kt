/*
 * Passes a pair downstream only while its conference is in the InCall state and drops all others.
 * The second element is forwarded untouched, whatever its type.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

internal class StateFilterEmitter<T>(
    private val downstream: FlowCollector<Pair<Conference, T>>,
) : FlowCollector<Pair<Conference, T>> {

    override suspend fun emit(value: Pair<Conference, T>) {
        when (value.first.state) {
            is ConferenceState.InCall -> downstream.emit(value)

            else -> Unit
        }
    }
}
