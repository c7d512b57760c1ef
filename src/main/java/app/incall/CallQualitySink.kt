/*
 * Turns each bandwidth sample into the network quality indicator's state. When the portal disables
 * the indicator, the sink only collapses it. Otherwise it rates both directions, stores the new
 * link status on the view model, and rewrites the indicator's good flag, expansion, colour pair
 * and spoken label.
 */
package app.incall

import app.net.response.PortalParameters
import app.utils.UiText
import app.mibevo.AvailableResourcesModel
import com.mibevo.neomobile.R
import statusitems.StatusItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CallQualitySink(private val scope: CoroutineScope, private val viewModel: InCallViewModel) :
    FlowCollector<Triple<AvailableResourcesModel, PortalParameters, Boolean>> {
    override suspend fun emit(value: Triple<AvailableResourcesModel, PortalParameters, Boolean>) {

        val model = value.first
        val portalConfig = value.second

        val expanded = value.third

        // When the indicator is disabled, only collapsing happens; the view model's linkStatus
        // keeps its previous value.
        if (!portalConfig.callQualityIndicatorEnabled) {
            viewModel.networkQualityIndicator.expandedLiveData.value = false

        } else {
            // Downlink is rated from receive bandwidth and uplink from send bandwidth.
            val linkStatus = LinkStatus(
                ConnectionQuality.fromScore(model.bandwidthReceive),
                ConnectionQuality.fromScore(model.bandwidthSend)
            )

            // This compares against the previous status before it is overwritten below, so
            // isGoodLiveData is written only when the good/bad result flips; swapping the order
            // would suppress every change.
            if (viewModel.linkStatus.isGood() != linkStatus.isGood()) {
                viewModel.networkQualityIndicator.isGoodLiveData.value = linkStatus.isGood()
            }
            viewModel.linkStatus = linkStatus

            // A bad link forces the indicator open: expanded=false with a bad link still yields
            // true.
            viewModel.networkQualityIndicator.expandedLiveData.value =
                expanded || !linkStatus.isGood()
            viewModel.networkQualityIndicator.statusLiveData.value =
                StatusItem.Status.Pair(linkStatus.downlink.color, linkStatus.uplink.color)

            // The spoken label joins the network quality, sending and receiving phrases, each
            // filled with the resolved description string for its direction.
            viewModel.networkQualityIndicator.labelLiveData.value =
                UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__network_quality)
                    .plus(
                        UiText.fromResource(
                            R.string.CONFERENCE_CALL_QUALITY__voiceover_sending,
                            viewModel.appContext.getString(linkStatus.uplink.contentDescription)
                        )
                    )
                    .plus(
                        UiText.fromResource(
                            R.string.CONFERENCE_CALL_QUALITY__voiceover_receiving,
                            viewModel.appContext.getString(linkStatus.downlink.contentDescription)
                        )
                    )

        }
    }
}
