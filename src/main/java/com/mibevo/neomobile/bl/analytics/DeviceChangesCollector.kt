/*
 * Hands each emitted pair to a new DeviceChangesReporter, which reads the portal parameters in the
 * second element and logs any disabled device features.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.net.response.PortalParameters

class DeviceChangesCollector(
    private val flow: Flow<Pair<*, PortalParameters>>,
    private val analytics: Analytics,
) {
    suspend fun collect(scope: CoroutineScope){
        flow.collect(
            DeviceChangesReporter(
                scope = scope,
                analytics = analytics
            )
        )
    }
}
