/*
 * Collects a Boolean flow and stores each value as the cellularLimit field of the manager's
 * audioOnlyState, logging it at debug level first. run suspends until the flow completes, and
 * values are applied one at a time in emission order.
 */
package app.mibevo.media

import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VoiceOnlyCellularDataContinuation(
    private val flow: Flow<Boolean>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun run(scope: CoroutineScope) {
        val collector = CellularDataLimitCollector(scope, manager)
        flow.collect(collector)
    }

    internal class CellularDataLimitCollector(
        private val scope: CoroutineScope,
        private val manager: MibevoConferenceMediaManager,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            Logger2.log(
                MibevoConferenceMediaManager.Companion,
                LogLevel2.Debug,
                "startVoiceOnlyStateBySystemTracking: limitCellularDataOn = $value",
            )
            val flow = manager.audioOnlyState
            // copy keeps every other field, including batterySaver set by the battery-saving
            // collector, and replaces the whole state object.
            flow.value = flow.value.copy(cellularLimit = value)
        }
    }
}
