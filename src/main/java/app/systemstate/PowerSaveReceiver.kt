/*
 * Each invocation reads the manager's power-save flag once and emits that single snapshot to the
 * given collector.
 */
package app.systemstate

import kotlinx.coroutines.flow.FlowCollector

internal class PowerSaveReceiver(
    private val manager: SystemStateManager
) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        val powerSaveMode = manager.power.isPowerSaveMode
        collector.emit(powerSaveMode)
    }
}
