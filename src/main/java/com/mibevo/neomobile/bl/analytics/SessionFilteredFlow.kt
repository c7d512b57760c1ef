/*
 * Wraps an upstream flow so that each collector receives only pairs whose matcher is ById, by
 * placing a SessionFilterEmitter between upstream and that collector.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher

internal class SessionFilteredFlow(
    private val upstream: Flow<Pair<Conference, ConferenceMatcher>>,
) : Flow<Pair<Conference, ConferenceMatcher>> {

    override suspend fun collect(collector: FlowCollector<Pair<Conference, ConferenceMatcher>>) {
        upstream.collect(SessionFilterEmitter(collector))
    }
}
