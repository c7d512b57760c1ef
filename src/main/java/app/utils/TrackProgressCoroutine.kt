/*
 * Forwards a flow's items to a collector while tracking progress. For each item, the predicate
 * decides whether the operation is still in progress, and the wrapping collector updates the
 * toggle before passing the item downstream.
 */
package app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackProgressCoroutine<T>(
        private val liveData: ProgressLiveData,
        private val progressCode: Int,
        private val flow: Flow<T>,
        private val predicate: (T) -> Boolean) {
    suspend operator fun invoke(collector: FlowCollector<T>) {
        val progressToggle = ProgressToggle(progressCode, liveData)
        try {
            flow.collect(ProgressFlowCollector(progressToggle, predicate, collector))
        } finally {
            // Clears progress when the flow completes, fails or is cancelled, so the shared active
            // count is always released.
            progressToggle.setInProgress(false)
        }
    }

    private class ProgressFlowCollector<T>(
            private val callback: ProgressLiveData.ProgressCallback,
            private val predicate: (T) -> Boolean,
            private val downstream: FlowCollector<T>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Progress is updated before the downstream emit, so it reflects this item while
            // downstream handles it.
            callback.setInProgress(predicate(value))
            downstream.emit(value)
        }
    }
}
