package torbevik

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Only requests location permission again, within viewModelScope.
 */
internal fun ChangeNetworkViewModel.showWifiList() {

    viewModelScope.launch {
        requestLocationPermission()
    }
}
