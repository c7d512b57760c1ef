/*
 * Asks for permission to read the calendar. Once it is granted, it loads the room's properties and
 * emits a ShowCalendarInvite event. Other outcomes are logged, and a permanent denial also sets
 * events to NoneEvent.
 */
package app.moderation2

import android.Manifest
import app.logging.Logger2
import app.permission.dialogs.PermissionState
import app.permission.dialogs.RequestOption
import app.utils.LogLevel2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun RoomDetailsViewModel.scheduleRoom() {

    // The spread array passes SkipRationaleDialog and SkipSettings as separate vararg options
    // alongside the single READ_CALENDAR permission.
    val requestResult: PermissionState = permissionsManager.requestPermissions(
        listOf(Manifest.permission.READ_CALENDAR),
        *arrayOf(RequestOption.SkipRationaleDialog, RequestOption.SkipSettings)
    )

    when (requestResult) {
        PermissionState.Granted -> {
            val properties = roomsManager.getRoomProperties(roomId, true)

            Logger2.log(this, LogLevel2.Debug, "schedule: success")
            events.value = RoomDetailsViewModel.RoomDetailsEvent.ShowCalendarInvite(properties)
        }
        PermissionState.DeniedPermanently -> {
            events.value = RoomDetailsViewModel.RoomDetailsEvent.NoneEvent
            Logger2.log(this, LogLevel2.Warning, "schedule: go to settings")
        }
        else -> {
            Logger2.log(this, LogLevel2.Warning, "schedule: permission denied")
        }
    }
}

/**
 * Launched by the room details' schedule button.
 */
class ScheduleRoomCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: RoomDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs scheduleRoom in the calling coroutine without using the given scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.scheduleRoom()
    }
}
