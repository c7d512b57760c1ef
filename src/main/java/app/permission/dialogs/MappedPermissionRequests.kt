/*
 * Turns each tick of an upstream Long flow into the current merged view of all pending permission
 * requests. The tick's value is ignored. On each emission the collector locks the manager,
 * re-checks the known statuses, unions the options and permissions of the pending requests and
 * keeps only those not yet granted. A request with something left to ask is emitted as a
 * MergedPermissionRequest. Otherwise EMPTY is emitted, which FilteredPermissionRequests then
 * drops.
 */
package app.permission.dialogs

import app.logging.log
import app.permission.dialogs.PermissionsManager.MergedPermissionRequest
import app.utils.LogLevel2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPermissionRequests(
    private val upstream: Flow<Long>,
    private val manager: PermissionsManager,
) : Flow<MergedPermissionRequest> {
    override suspend fun collect(
        collector: FlowCollector<MergedPermissionRequest>,
    ) {
        upstream.collect(MappedCollector(collector, manager))
    }

    private class MappedCollector(
        private val collector: FlowCollector<MergedPermissionRequest>,
        private val manager: PermissionsManager,
    ) : FlowCollector<Long> {
        // Re-check every permission that is not granted yet
        fun updatePermissionSettings() = synchronized(manager.lock) {
            // filterValues builds a new map, so checkPermission can write into permissionStatuses
            // during the loop without changing the map being iterated.
            for (permission in manager.permissionStatuses
                .filterValues { status -> status != PermissionState.Granted }
                .keys) {
                manager.checkPermission(permission)
            }
        }

        private fun mergeRequests(): Pair<Set<RequestOption>, MutableMap<String, PermissionState>> {
            val options = hashSetOf<RequestOption>()
            val newPermissionStatuses = hashMapOf<String, PermissionState>()
            // The manager lock is reentrant, so taking it again inside updatePermissionSettings
            // and checkPermission does not block.
            synchronized(manager.lock) {
                updatePermissionSettings()

                // All permissions are gathered before any is checked, because a check that finds a
                // grant can complete requests and remove them from pendingRequests. Example:
                // pending {A,B} and {B,C} with B granted give a map of A and C to their states,
                // with the options of both requests.
                val permissions = hashSetOf<String>()
                for (pendingRequest in manager.pendingRequests) {
                    options += pendingRequest.options
                    permissions += pendingRequest.permissions
                }
                // Keep only the permissions that are not granted
                for (permission in permissions) {
                    val permissionStatus = manager.checkPermission(permission)
                    if (permissionStatus == PermissionState.Granted) continue

                    newPermissionStatuses[permission] = permissionStatus
                }
            }
            return options to newPermissionStatuses
        }

        override suspend fun emit(value: Long) {
            val (options, newPermissionStatuses) = mergeRequests()
            val request = if (newPermissionStatuses.isNotEmpty()) {
                newPermissionStatuses.entries.joinToString(separator = "", prefix = "\n").let {
                    PermissionsManager.log(LogLevel2.Debug, "waitForPermissionRequest: permissions = $it")
                }

                MergedPermissionRequest(
                    options = options,
                    permissions = newPermissionStatuses,
                )
            } else {
                PermissionsManager.log(LogLevel2.Debug, "waitForPermissionRequest: request is empty")

                MergedPermissionRequest.EMPTY
            }

            collector.emit(request)
        }
    }
}
