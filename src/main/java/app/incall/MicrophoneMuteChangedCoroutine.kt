/*
 * Suspending block, usable as a launch body, that only calls sync on the view model's conference
 * media manager.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope

class MicrophoneMuteChangedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.conferenceMediaManager.sync()
    }
}
