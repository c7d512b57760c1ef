/*
 * Launches a job in the view model's viewModelScope that only asks for location permission again;
 * the outcome reaches the screen through the permission observer inside ChangeNetworkViewModel.
 */
package torbevik

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ChangeNetworkViewModel.showWifiListRetry() {
    viewModelScope.launch(block = ShowWifiListRetryJob(null, this))
}

/**
 * Body of [showWifiListRetry]; launched by the Wi-Fi settings' retry button.
 */
class ShowWifiListRetryJob(
    completion: Continuation<Any?>?,
    private val viewModel: ChangeNetworkViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestLocationPermission()
    }
}
