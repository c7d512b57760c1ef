package torbevik

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Requests location permission again, then shows the Wi-Fi list, within viewModelScope.
 */
internal fun ChangeNetworkViewModel.showWifiList() {

    viewModelScope.launch(block = ShowWifiListJob(null, this))
}

/**
 * Body of [showWifiList]; launched by the Wi-Fi settings' show-list button.
 */
class ShowWifiListJob(
    completion: Continuation<Any?>?,
    private val viewModel: ChangeNetworkViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestLocationPermission()
        viewModel.events.value = ChangeNetworkViewModel.UiEvent.EmptyEvent
    }
}
