/*
 * Filters conference and portal-parameters pairs, forwarding matches to the wrapped collector and
 * dropping the rest.
 */
package com.mibevo.neomobile.bl.analytics

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.net.response.PortalParameters

class FilteredConnectedCollector(private val collector: FlowCollector<Pair<Conference, PortalParameters>>) : FlowCollector<Pair<Conference, PortalParameters>> {

    override suspend fun emit(value: Pair<Conference, PortalParameters>) {
        // Only pairs whose conference is Finished and whose postCallSurveyDisabledMobile is true
        // pass; a Finished conference with that flag false is dropped.
        if(value.first.state is ConferenceState.Finished && value.second.postCallSurveyDisabledMobile) {
            collector.emit(value)
        }
    }
}
