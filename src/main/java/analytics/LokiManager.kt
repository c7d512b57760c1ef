/*
 * Drives the endpoint's insights service from two inputs: the Portal custom parameters pick the
 * server, and the connection mode decides when diagnostics run. One coroutine starts or stops
 * insights and records the result in a shared isInsightsReady flag. A second coroutine runs
 * diagnostic collection while that flag is true and a call is live.
 */
package analytics

import android.webkit.URLUtil
import app.network.ConnectionRepository
import app.network.NetworkState
import app.network.ServiceController
import app.permission.dialogs.PermissionsManager
import app.screenshare.ScreenShareManager
import app.systemstate.SystemStateManager
import app.utils.LogTagged.LogTagBase
import app.mibevo.rooms.MibevoPortalParametersManager
import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts the endpoint's insights service against the server given in the Portal parameters.
 */
class LokiManager(
    val endpoint: SdkEndpointApi,
    portalParametersManager: MibevoPortalParametersManager,
    conferenceManager: ConnectionRepository,
    val mediaManager: ServiceController,
    val shareManager: ScreenShareManager,
    val connectionManager: NetworkState,
    val systemStateManager: SystemStateManager,
    val permissionsManager: PermissionsManager
) {

    val scope = CoroutineScope(Dispatchers.Default)

    companion object : LogTagBase("LokiManager")

    init {
        // Comparing each value with itself drops consecutive identical parameter sets, so an
        // unchanged emission does not restart insights.
        val customParameters = portalParametersManager.trackPortalCustomParameters().distinctUntilChangedBy { it }
        val isInsightsReady = MutableStateFlow(false)

        scope.launch(EmptyCoroutineContext) {
            // mapLatest cancels the running block when new parameters arrive, so a pending 15 s
            // wait is abandoned if a usable URL follows.
            customParameters.mapLatest { portalParameters ->
                val insightsUrl = portalParameters.insightServerUrl
                if (URLUtil.isNetworkUrl(insightsUrl)) {
                    // Stopping first means each valid URL starts insights from a stopped state.
                    endpoint.stopAnalytics()
                    endpoint.startInsightsAnalytics(insightsUrl)
                    isInsightsReady.value = true
                } else {
                    // No usable server: wait before turning insights off
                    delay(15000L)
                    endpoint.stopAnalytics()
                    isInsightsReady.value = false
                }
            }.collect()
        }

        // Lets through only changes to isLive (connected to a call), so other mode updates do not restart
        // diagnostics.
        val connectionMode = conferenceManager.observeMode().distinctUntilChanged { old, new ->
            old.state.isLive == new.state.isLive
        }

        // combine emits only once both inputs have a value; isInsightsReady starts false, so
        // nothing is collected until a server has started.
        val canGenerateInsightsFlow = connectionMode.map { connectionState ->
            connectionState.state.isLive
        }.combine(isInsightsReady) { isConnected, isInsightsReady ->
            isConnected && isInsightsReady
        }

        scope.launch(EmptyCoroutineContext) {
            // When the result changes, mapLatest cancels the running collection, and a false value
            // then just returns, so leaving a call stops diagnostics.
            canGenerateInsightsFlow.mapLatest { canGenerate ->
                if (!canGenerate) return@mapLatest
                collectAndSendDiagnosticData()
            }.collect()
        }
    }

    /**
     * Called whenever insights can be generated.
     */
    private suspend fun collectAndSendDiagnosticData() {
        // coroutineScope keeps this call suspended until every child the collector launches into
        // it finishes, and lets cancellation from mapLatest reach those children.
        coroutineScope {
            DiagnosticDataCollector(this@LokiManager).collect(this)
        }
    }
}
