/*
 * Maps any upstream flow onto power-save readings: each upstream value, whatever it holds, emits
 * the manager's current power-save flag once.
 */
package app.systemstate

import kotlinx.coroutines.flow.FlowCollector

internal class PowerSaveCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val manager: SystemStateManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val powerSaveMode = manager.power.isPowerSaveMode
        collector.emit(powerSaveMode)
    }
}
