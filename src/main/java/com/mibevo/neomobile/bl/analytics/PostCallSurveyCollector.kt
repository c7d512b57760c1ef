/*
 * Collects the flow into a PostCallSurveyReporter that also receives the network provider, so each
 * emission is tagged with the portal current at that moment.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.network.NetworkProvider

class PostCallSurveyCollector(
    private val flow: Flow<Pair<*, *>>,
    private val analytics: Analytics,
    private val network: NetworkProvider,
) {
    suspend fun collect(scope: CoroutineScope){
        flow.collect(
            PostCallSurveyReporter(
                scope = scope,
                analytics = analytics,
                network = network
            )
        )
    }
}
