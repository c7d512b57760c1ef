/*
 * Suspending block that only calls stop on the view model's screen share manager, passing true.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope

class StopShareCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.screenShareManager.stop(true)
    }
}
