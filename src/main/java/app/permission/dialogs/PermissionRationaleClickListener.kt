/*
 * Handles the positive button of the permission rationale dialog: it logs the choice, clears the
 * fragment's dialog flag, then starts the permission request through the fragment's launcher.
 */
package app.permission.dialogs

import android.content.DialogInterface
import com.mibevo.neomobile.bl.permissions.PermissionsFragment
import app.logging.log
import app.utils.LogLevel2

class PermissionRationaleClickListener(
        private val fragment: PermissionsFragment,
        private val request: PermissionsManager.MergedPermissionRequest
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        PermissionsFragment.log(LogLevel2.Debug, "showPermissionRationaleDialog: positive")
        // The flag is cleared before the launch call below.
        fragment.showDialog = false
        // Only the keys of the request's permissions map are passed, as an array, with no launch
        // options.
        fragment.permissionLauncher.launch(request.permissions.keys.toTypedArray(), null)
    }
}
