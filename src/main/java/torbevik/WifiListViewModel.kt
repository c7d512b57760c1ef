/*
 * Lists nearby Wi-Fi network names for the UI through LiveData, keeping only 2.4 GHz networks that
 * advertise WPA2-PSK. On creation it first subscribes to scan-result broadcasts and then requests
 * a scan. Scans are spaced at least 12 seconds apart through the shared
 * WifiScanTimer.lastScanTime. Each broadcast either publishes the filtered names or signals
 * scanFailed, and in both cases it clears scanning.
 */
package torbevik

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.trackBroadcasts
import app.ui.base.BaseViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wifi.WifiScanTimer

class WifiListViewModel(context: Context) :
    BaseViewModel("TorbevikWiFiListViewModel") {
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Each successful broadcast replaces the whole list. The list starts empty.
     */
    val ssids = MutableLiveData<List<String>>(emptyList())
    /**
     * Emits Unit when startScan is refused or when a broadcast reports no updated results.
     */
    val scanFailed = MutableLiveData<Unit>()
    /**
     * True from construction until the first broadcast arrives, then false whatever the outcome.
     */
    val scanning = MutableLiveData(true)

    private fun getSsid(result: ScanResult): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A null wifiSsid becomes empty, which the SSID filter then drops. WifiSsid.toString()
            // quotes an SSID that reads as UTF-8: the name itself is inside.
            result.wifiSsid?.toString().orEmpty().removeSurrounding("\"")
        } else {
            @Suppress("DEPRECATION")
            result.SSID
        }
    }

    companion object {
        /**
         * Inclusive bounds in MHz that a scan result's frequency must fall within.
         */
        private val WIFI_2_4GHZ_RANGE = 2400..2499
    }

    init {
        val results = context.trackBroadcasts(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

        // UNDISPATCHED runs this collector at once, up to its first suspension, before the scan
        // coroutine below is launched.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            results.collect {
                if (it.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                    // An entry passes only if it has a non-empty name, a 2.4 GHz frequency and
                    // WPA2-PSK in its capabilities.
                    val availableNetworks = wifiManager.scanResults
                        .filter { getSsid(it).isNotEmpty() && it.frequency in WIFI_2_4GHZ_RANGE && it.capabilities.contains("WPA2-PSK") }
                        .map { getSsid(it) }
                    ssids.setValue(availableNetworks)
                } else {
                    scanFailed.setValue(Unit)
                }
                scanning.setValue(false)
            }
        }

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Zero means no scan has been recorded, so the first scan is not delayed.
            if (WifiScanTimer.lastScanTime != 0L) {
                val now = SystemClock.uptimeMillis()
                val elapsedSinceScan = now - WifiScanTimer.lastScanTime

                // Enforce a 12-second delay between successive Wi-Fi scans.
                val delayMillis = (12_000L - elapsedSinceScan).coerceAtLeast(0L)

                // For example, a scan 5000 ms ago gives a 7000 ms wait, and a scan 15000 ms ago
                // gives 0.
                delay(delayMillis)
            }

            // Recorded before startScan, so the next scan waits from this request even if the
            // request fails.
            WifiScanTimer.lastScanTime = SystemClock.uptimeMillis()

            if (!wifiManager.startScan()) {
                scanFailed.setValue(Unit)
            }
        }
    }
}
