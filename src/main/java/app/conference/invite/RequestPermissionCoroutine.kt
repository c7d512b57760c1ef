/*
 * Extension that asks for the contacts permissions in the view model's scope with the SkipSettings
 * option. It returns without waiting for the request to finish.
 */
package app.conference.invite

import androidx.lifecycle.viewModelScope
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

fun CallInviteViewModel.requestPermission() {
    viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
        permissionsManager.requestPermissions(
            PermissionsManager.contactsPermissions,
            RequestOption.SkipSettings)
    }
}
