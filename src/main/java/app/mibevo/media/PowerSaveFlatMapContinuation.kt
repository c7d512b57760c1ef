/*
 * Switches an upstream Boolean to a power-save Boolean flow. False upstream, or a system state
 * manager whose power is null, emits one false. Otherwise it merges a flow driven by
 * PowerSaveReceiver with PowerSaveReceiverFlow, which is fed by POWER_SAVE_MODE_CHANGED broadcasts
 * from the manager's context, and forwards every value to the collector.
 */
package app.mibevo.media

import app.extensions.trackBroadcasts
import app.systemstate.PowerSaveReceiver
import app.systemstate.PowerSaveReceiverFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge

internal class PowerSaveFlatMapContinuation(
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun invoke(collector: FlowCollector<Boolean>, upstream: Boolean) {
        val derived: Flow<Boolean> = if (upstream) {
            val value = manager.systemStateManager
            // A null power short-circuits to a single false, so no broadcast tracking is set up.
            if (value.power == null) {
                flowOf(false)
            } else {
                val systemFlow = value.context.trackBroadcasts(
                    "android.os.action.POWER_SAVE_MODE_CHANGED",
                )
                val systemChangeFlow = PowerSaveReceiverFlow(
                    systemFlow,
                    value,
                )
                val receiver = PowerSaveReceiver(value)
                // The current mode first, then each change the broadcasts report.
                merge(flow { receiver(this) }, systemChangeFlow)
            }
        } else {
            flowOf(false)
        }

        // emitAll holds the caller for as long as the chosen flow keeps emitting.
        collector.emitAll(derived)
    }
}
