package meetings

import app.permission.dialogs.PermissionsManager
import me.MeetingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the calendar permissions that the meetings list needs; launched by its empty state.
 */
class RequestPermissionCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: MeetingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.permissionsManager.requestPermissions(PermissionsManager.calendarPermissions)
    }
}
