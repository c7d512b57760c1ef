/*
 * Each collection restarts collection of the source and routes every pair through
 * FilteredConnectedCollector, so only finished conferences with postCallSurveyDisabledMobile set
 * reach the collector.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.net.response.PortalParameters

class FilteredConnectedFlow(private val source: Flow<Pair<Conference, PortalParameters>>) : Flow<Pair<Conference, PortalParameters>> {

    override suspend fun collect(collector: FlowCollector<Pair<Conference, PortalParameters>>) {
        source.collect(FilteredConnectedCollector(collector))
    }
}
