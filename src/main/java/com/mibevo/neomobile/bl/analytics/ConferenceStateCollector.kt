/*
 * Builds one ConferenceStateReporter per collect call and feeds it each current/previous
 * conference pair, so state transitions become analytics events.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import app.flows.WithPrevious
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.Conference

class ConferenceStateCollector(
    private val flow: Flow<WithPrevious<Conference>>,
    private val analytics: Analytics,
) {
    suspend fun collect(scope: CoroutineScope){
        // Suspends until the flow completes or the calling coroutine is cancelled.
        flow.collect(
            ConferenceStateReporter(
                scope = scope,
                analytics = analytics
            )
        )
    }
}
