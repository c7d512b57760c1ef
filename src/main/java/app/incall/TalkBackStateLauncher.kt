/*
 * Feeds TalkBack enabled flags into the view model through mapLatest, so a newer flag cancels an
 * update that has not finished.
 */
package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

/**
* TalkBack state updates.
*/
internal class TalkBackStateLauncher(
    private val flow: Flow<Boolean>,
    private val viewModel: InCallViewModel,
) {
    suspend fun run() {
        flow.mapLatest(TalkBackStateCollector(viewModel)).collect()
    }
}
