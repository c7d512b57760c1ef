/*
 * Collects the Boolean flow until it completes or the calling coroutine is cancelled, handing each
 * value to AudioStateCollector for the view model.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
* Audio state updates.
*/
internal class AudioStateLauncher(
    private val flow: Flow<Boolean>,
    private val viewModel: InCallViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        flow.collect(AudioStateCollector(scope, viewModel))
    }
}
