package torbevik

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Same as showWifiList: only repeats the location permission request.
 */
internal fun ChangeNetworkViewModel.showWifiListRetry() {
    viewModelScope.launch {
        requestLocationPermission()
    }
}
