/*
 * Producer body that waits for calendar permission, emits an initial Unit, then emits another Unit
 * each time today's calendar instances change, until the channel closes.
 */
package app.meetings

import android.os.Handler
import android.os.Looper
import app.permission.dialogs.PermissionsManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first

internal class TrackTodayMeetingsCoroutine(private val manager: MeetingsManager) {

    suspend operator fun invoke(producer: ProducerScope<Unit>) {
        // Wait until calendar access is granted before observing events
        manager.permissionsManager.trackPermissions(PermissionsManager.calendarPermissions)
            .first { PermissionGrantedCoroutine().invoke(it) }
        // Initial signal so collectors load meetings once before any calendar change arrives.
        producer.trySend(Unit)
        val handler = Handler(Looper.getMainLooper())
        val calendarEventsObserver = CalendarEventsObserver(producer, handler)
        manager.context.contentResolver.registerContentObserver(
            manager.getTodayInstancesUri(),
            true,
            calendarEventsObserver
        )
        // Suspends until the channel closes, then unregisters the observer.
        producer.awaitClose(ObserverUnregisterAction(manager, calendarEventsObserver))
    }
}
