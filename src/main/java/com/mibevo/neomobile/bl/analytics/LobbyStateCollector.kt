/*
 * Routes each emitted conference into a LobbyStateReporter, which records lobby joins and
 * lobby-to-call entries for analytics.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.Conference

class LobbyStateCollector(
    private val flow: Flow<Conference>,
    private val analytics: Analytics,
) {
    suspend fun collect(scope: CoroutineScope){
        flow.collect(
            LobbyStateReporter(
                scope = scope,
                analytics = analytics
            )
        )
    }
}
