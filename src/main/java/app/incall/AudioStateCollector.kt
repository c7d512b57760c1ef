/*
 * Mirrors each Boolean from an upstream flow into the view model's audioEnabledLiveData,
 * overwriting the previous value on every emission.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class AudioStateCollector(
    private val scope: CoroutineScope,
    private val viewModel: InCallViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.audioEnabledLiveData.value = value
    }
}
