/*
 * Passes every emitted session to a PChatReporter, so each session update logs whether private
 * chat is enabled.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.MibevoSession

class PChatCollector(
    private val flow: Flow<MibevoSession>,
    private val analytics: Analytics,
) {
    suspend fun collect(scope: CoroutineScope){
        flow.collect(
            PChatReporter(
                scope = scope,
                analytics = analytics
            )
        )
    }
}
