/*
 * Turns a flow of network-type lists into a Boolean flow: each list becomes true only when every
 * entry is Cellular, and results go downstream in upstream order.
 */
package app.mibevo.media

import app.network.NetworkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CellularConnectionFlow(
    private val upstream: Flow<List<NetworkState.NetworkType>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val wrappedCollector = CellularConnectionCollector(collector)
        upstream.collect(wrappedCollector)
    }

    internal class CellularConnectionCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<List<NetworkState.NetworkType>> {
        override suspend fun emit(value: List<NetworkState.NetworkType>) {
            // True for an empty list as well
            val allCellular = value.all { it == NetworkState.NetworkType.Cellular }
            downstream.emit(allCellular)
        }
    }
}
