/*
 * Predicate used as a suspend filter: true only for PermissionState.Granted.
 */
package app.meetings

import app.permission.dialogs.PermissionState

internal class PermissionGrantedCoroutine {
    suspend operator fun invoke(permissionResult: PermissionState): Boolean {
        return permissionResult == PermissionState.Granted
    }
}
