/*
 * Turns state streams into diagnostic insight events. Calling collect launches one coroutine per
 * source in the caller's scope: media health, screen-share state, available network types, the
 * process lifecycle and, if permitted, incoming cell calls. Each coroutine maps every emission to
 * a short label, logs it at Debug, and passes the event name with a one-element list to
 * endpoint.notifyInsightsEvent. The sources, permission manager and endpoint all come from the
 * injected manager.
 */
package analytics

import androidx.lifecycle.ProcessLifecycleOwner
import app.logging.Logger2
import app.utils.LogLevel2
import app.network.NetworkState
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import com.mibevo.neomobile.utils.extensions.trackStartedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class DiagnosticDataCollector(
    private val manager: LokiManager
)  {
    
    /**
     * Returns right after launching; the collectors run until the scope is cancelled. A second
     * call launches a second set, so each event would then be sent twice.
     */
    fun collect(scope: CoroutineScope) {
        
        Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData")
        
        with (manager) {
            
            // Voice Content Mode State Changed
            
            scope.launch(EmptyCoroutineContext) {
                // Nothing is filtered here, so repeated emissions resend the same label.
                mediaManager.observeHealth().collect {
                    
                    val data =
                        if (it.isVoiceOnly) {
                            // Battery saver wins over the cellular limit: with both set, the label
                            // is BatteryVoiceAndContentOn.
                            when {
                                it.batterySaver -> "BatteryVoiceAndContentOn"
                                it.cellularLimit -> "CellularVoiceAndContentOn"
                                else -> "UserVoiceAndContentOn"
                            }
                        } else "VoiceAndContentOff"
                    
                    Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData[VoiceContentModeStateChanged]: " + data)
                    endpoint.notifyInsightsEvent("VoiceContentModeStateChanged", arrayListOf(data))
                }
            }
            
            // Screen Share State Changed
            
            scope.launch(EmptyCoroutineContext) {
                // Only changes in active pass through, so one Started or Stopped event is sent
                // per transition and other session-state updates are skipped.
                shareManager.state.distinctUntilChangedBy { it.active }.collect {
        
                    val data =
                        if (it.active) "Started"
                        else "Stopped"
                    
                    Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData[ScreenShareStateChanged]: " + data)
                    endpoint.notifyInsightsEvent("ScreenShareStateChanged", arrayListOf(data))
                }
            }
            
            // Active Network Changed
            
            scope.launch(EmptyCoroutineContext) {
                connectionManager.observeAvailableTypes().collect {
        
                    // Wi-Fi wins when both types are available: {WiFi, Cellular} gives Wifi, and
                    // an empty set gives Other.
                    val data =
                        if (it.contains(NetworkState.NetworkType.WiFi)) "Wifi"
                        else if (it.contains(NetworkState.NetworkType.Cellular)) "Cellular"
                        else "Other"
        
                    Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData[ActiveNetworkChanged]: " + data)
                    endpoint.notifyInsightsEvent("ActiveNetworkChanged", arrayListOf(data))
                }
            }
            
            // Foreground State Changed
            
            scope.launch(EmptyCoroutineContext) {
                // true from the started-state stream means the app is visible and maps to
                // Foreground.
                ProcessLifecycleOwner.get().lifecycle.trackStartedState().collect {
        
                    val data =
                        if (it) "Foreground"
                        else "Background"
                    
                    Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData[ForegroundStateChanged]: " + data)
                    endpoint.notifyInsightsEvent("ForegroundStateChanged", arrayListOf(data))
                }
            }
    
            // Cell Call State Changed
    
            if (permissionsManager.checkPermissions(PermissionsManager.basicPermissions) == PermissionState.Granted) {
    
                // Permissions are checked only once, when collect runs, so a grant made later
                // starts no call tracking until collect is called again.
                scope.launch(EmptyCoroutineContext) {
                    systemStateManager.trackIncomingCalls().collect {
        
                        Logger2.log(LokiManager, LogLevel2.Debug, "diagnosticData[CellCallStateChanged]: " + it)
                        // The log line uses the value's string form, while the event carries its
                        // name property.
                        endpoint.notifyInsightsEvent("CellCallStateChanged", arrayListOf(it.name))
                    }
                }
            }
        }
    }
}
