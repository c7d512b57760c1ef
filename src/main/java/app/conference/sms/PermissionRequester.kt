/*
 * Asks the shared permissions manager for the contacts permissions, suspending until the request
 * finishes, with the settings option skipped.
 */
package app.conference.sms

import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption

class PermissionRequester(
    private val viewModel: SmsInviteViewModel
) {
    suspend operator fun invoke() {
        viewModel.permissionsManager.requestPermissions(
            PermissionsManager.contactsPermissions,
            RequestOption.SkipSettings
        )
    }
}
