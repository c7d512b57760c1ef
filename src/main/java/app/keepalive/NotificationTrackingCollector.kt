/*
 * Posts every notification from a flow through the keep-alive service's notification manager.
 * notificationTrackingCollector suspends while it collects the flow with a NotificationPoster. On
 * API 33 and later a notification is dropped unless the notification permissions report Granted.
 * Every post uses id 1, so each one replaces the previous notification.
 */
package app.keepalive

import android.app.Notification
import android.os.Build
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import com.mibevo.neomobile.bl.keep_alive.KeepAliveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NotificationPoster(
        private val scope: CoroutineScope,
        private val service: KeepAliveService
) : FlowCollector<Notification> {
    override suspend fun emit(notification: Notification) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Nothing is posted when notificationManager is null, on either branch.
            service.notificationManager?.notify(1, notification)
            return
        } else {
            // Silently ignore requests if the notification permission is not granted.
            if ((service.projectionProvider.value.checkPermissions(PermissionsManager.notificationPermissions) != PermissionState.Granted)) {
                return
            }
        }
        service.notificationManager?.notify(1, notification)
        return
    }

}

suspend fun CoroutineScope.notificationTrackingCollector(
        flow: Flow<Notification>,
        service: KeepAliveService
) {
    flow.collect(NotificationPoster(this, service))
}
