/*
 * Toggles screen sharing from a popup item. If the item is marked selected, it stops the share
 * manager with false. Otherwise it runs StartScreenShareLambda with a new device screen source.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.popup.PopupItem
import app.screenshare.StartScreenShareLambda
import app.mibevo.screenshare.DeviceScreenShareSource

class ScreenShareClickedCoroutine(
    private val sharePresenter: PopupItem,
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only an exact true stops sharing; a null or false selected value starts a new share.
        if (sharePresenter.selectedLiveData.value == true) {
            viewModel.screenShareManager.stop(false)
        } else {
            // Starts sharing the device screen on the manager's own context
            val manager = viewModel.screenShareManager
            // withContext suspends this block until the lambda returns.
            withContext(
                manager.coroutineScope.coroutineContext,
                StartScreenShareLambda(manager, DeviceScreenShareSource())
            )
        }
    }
}
