/*
 * Turns a flow of Intents into a flow of power-save flags. Collecting it collects the upstream
 * through PowerSaveCollector, so every Intent emits the current flag and its contents are ignored.
 */
package app.systemstate

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PowerSaveReceiverFlow(
    private val upstream: Flow<Intent>,
    private val manager: SystemStateManager
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PowerSaveCollector(collector, manager))
    }
}
