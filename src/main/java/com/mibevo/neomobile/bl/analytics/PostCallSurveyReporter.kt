/*
 * Tracks a post-call-survey-disabled display event for every emission, without ever reading the
 * pair's contents.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import events.DisplayLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.network.NetworkProvider

internal class PostCallSurveyReporter(
    @Suppress("unused") private val scope: CoroutineScope,
    private val analytics: Analytics,
    private val network: NetworkProvider,
) : FlowCollector<Pair<*, *>> {

    override suspend fun emit(value: Pair<*, *>) {
        // The portal is read from the network status at emission time, not from the emitted value.
        analytics.trackDisplayEvent(
            label = DisplayLabel.PostCallSurveyDisabled,
            portal = network.statusFlow.value.portal,
        )
    }
}
