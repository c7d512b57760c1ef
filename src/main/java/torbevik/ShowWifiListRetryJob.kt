package torbevik

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Same as showWifiList: only repeats the location permission request.
 */
internal fun ChangeNetworkViewModel.showWifiListRetry() {
    viewModelScope.launch {
        requestLocationPermission()
    }
}

/**
 * Launched by the Wi-Fi settings' retry button.
 */
class ShowWifiListRetryJob(
    completion: Continuation<Any?>?,
    private val viewModel: ChangeNetworkViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showWifiListRetry()
    }
}
