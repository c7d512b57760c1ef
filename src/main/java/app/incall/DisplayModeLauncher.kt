/*
 * Drives the blur button from a Boolean flow through mapLatest, so a newer value cancels any
 * update that is still in progress.
 */
package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

/**
* Display mode updates.
*/
internal class DisplayModeLauncher(
    private val flow: Flow<Boolean>,
    private val viewModel: InCallViewModel,
) {
    suspend fun run() {
        flow.mapLatest(DisplayModeLatestCollector(viewModel)).collect()
    }
}
