/*
 * Feeds every resources, portal and expanded-flag triple from the flow into one CallQualitySink
 * bound to the view model; collect suspends until the flow completes.
 */
package app.incall

import app.net.response.PortalParameters
import app.mibevo.AvailableResourcesModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CallQualityCollector(
    private val flow: Flow<Triple<AvailableResourcesModel, PortalParameters, Boolean>>,
    private val viewModel: InCallViewModel
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(CallQualitySink(scope, viewModel))

    }
}
