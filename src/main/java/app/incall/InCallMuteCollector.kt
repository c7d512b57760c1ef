/*
 * Copies each collected muted flag into the view model's mutedLiveData, where the newest value
 * replaces any earlier one.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class MuteCollector(
    private val scope: CoroutineScope,
    private val host: InCallViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        host.mutedLiveData.value = value
    }
}
