/*
 * Emits a single false value into the given collector.
 */
package app.audio

import kotlinx.coroutines.flow.FlowCollector

internal class WiredHeadsetInitialState {
    suspend fun emitInitial(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
