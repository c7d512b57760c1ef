/*
 * Forwards a conference and matcher pair downstream only when the matcher is ById. Every other
 * matcher drops the pair silently.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher

internal class SessionFilterEmitter(
    private val downstream: FlowCollector<Pair<Conference, ConferenceMatcher>>,
) : FlowCollector<Pair<Conference, ConferenceMatcher>> {

    override suspend fun emit(value: Pair<Conference, ConferenceMatcher>) {
        when (value.second) {
            is ConferenceMatcher.ById -> downstream.emit(value)
            else -> Unit
        }
    }
}
