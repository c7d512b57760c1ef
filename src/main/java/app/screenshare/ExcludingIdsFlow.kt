/*
 * Filters each emitted list of remote window shares, dropping entries whose id is in the given set
 * and keeping the rest in their original order.
 */
package app.screenshare

import app.device.MibevoRemoteWindowShare
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.HashSet

class ExcludingIdsFlow(
    private val upstream: Flow<List<MibevoRemoteWindowShare>>,
    private val ids: HashSet<String>
) : Flow<List<MibevoRemoteWindowShare>> {
    override suspend fun collect(collector: FlowCollector<List<MibevoRemoteWindowShare>>) {
        upstream.collect(ExcludingIdsCollector(collector, ids))
    }

    private class ExcludingIdsCollector(
        private val downstream: FlowCollector<List<MibevoRemoteWindowShare>>,
        private val ids: HashSet<String>
    ) : FlowCollector<List<MibevoRemoteWindowShare>> {
        override suspend fun emit(value: List<MibevoRemoteWindowShare>) {
            // A new list is built for each emission even when nothing is removed, and an empty
            // list is still emitted when every id matches.
            val list = mutableListOf<MibevoRemoteWindowShare>()

            for (win in value) {
                if (!ids.contains(win.id)) {
                    list.add(win)
                }
            }

            downstream.emit(list)
        }
    }
}
