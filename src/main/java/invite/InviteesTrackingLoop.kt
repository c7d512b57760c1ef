/*
 * Emits one empty string into the given collector and returns.
 */
package invite

import kotlinx.coroutines.flow.FlowCollector

class InviteesTrackingLoop {
    suspend fun invoke(collector: FlowCollector<String>) =
        collector.emit("")
}
