/*
 * Takes each outbound processing mode, logs its name at debug level, and sets the SDK endpoint's
 * CPU trade-off profile from that mode.
 */
package app.mibevo.media

import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.OutboundProcessingMode
import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CpuProfileCollector(
    private val scope: CoroutineScope,
    private val endpointApi: SdkEndpointApi
) : FlowCollector<OutboundProcessingMode> {
    override suspend fun emit(processingType: OutboundProcessingMode) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "setCpuTradeOffProfile: processingType ${processingType.name}")
        // This runs on every emission, so a repeated mode sets the same profile again.
        endpointApi.endpoint.setCpuTradeOffProfile(processingType.getTradeOffProfile())
    }
}
