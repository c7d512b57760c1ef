/*
 * Wraps a merged-request flow and passes on every value except those equal to
 * MergedPermissionRequest.EMPTY, so collectors only see requests that still have permissions left
 * to ask.
 */
package app.permission.dialogs

import app.permission.dialogs.PermissionsManager.MergedPermissionRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredPermissionRequests(
    private val upstream: Flow<MergedPermissionRequest>,
) : Flow<MergedPermissionRequest> {
    override suspend fun collect(
        collector: FlowCollector<MergedPermissionRequest>,
    ) {
        upstream.collect(FilteredCollector(collector))
    }

    private class FilteredCollector(
        private val collector: FlowCollector<MergedPermissionRequest>,
    ) : FlowCollector<MergedPermissionRequest> {
        override suspend fun emit(value: MergedPermissionRequest) {
            // Data-class equality applies, so any value with empty options and empty permissions
            // matches, not only the EMPTY instance.
            if (value == MergedPermissionRequest.EMPTY) return
            collector.emit(value)
        }
    }
}
