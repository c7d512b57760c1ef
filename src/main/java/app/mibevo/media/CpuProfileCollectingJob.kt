/*
 * Collects a flow of outbound processing modes in the calling coroutine until it ends, handing
 * each value to a CpuProfileCollector built with the given scope and endpoint.
 */
package app.mibevo.media

import app.mibevo.OutboundProcessingMode
import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class CpuProfileCollectingJob(
    private val flow: Flow<OutboundProcessingMode>,
    private val endpointApi: SdkEndpointApi
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(CpuProfileCollector(scope, endpointApi))
    }
}
