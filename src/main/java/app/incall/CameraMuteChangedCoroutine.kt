/*
 * Suspending block, usable as a launch body, that only calls fetchAll on the view model's
 * conference media manager.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope

class CameraMuteChangedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.conferenceMediaManager.fetchAll()
    }
}
