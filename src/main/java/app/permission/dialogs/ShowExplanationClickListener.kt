/*
 * Runs the same steps as the rationale listener, but for the explanation dialog's positive button:
 * log, clear the fragment's dialog flag, then launch the request's permissions.
 */
package app.permission.dialogs

import android.content.DialogInterface
import com.mibevo.neomobile.bl.permissions.PermissionsFragment
import app.logging.log
import app.utils.LogLevel2

class ShowExplanationClickListener(
        private val fragment: PermissionsFragment,
        private val request: PermissionsManager.MergedPermissionRequest
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        PermissionsFragment.log(LogLevel2.Debug, "showExplanation: positive")
        fragment.showDialog = false
        // The map keys become an array for the launcher; its values are not passed.
        fragment.permissionLauncher.launch(request.permissions.keys.toTypedArray(), null)
    }
}
