/*
 * Forwards each calendar content change notification as a Unit signal to a coroutine producer
 * channel.
 */
package app.meetings

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.channels.ProducerScope

internal class CalendarEventsObserver(private val producer: ProducerScope<Unit>, handler: Handler?) :
    ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        Logger2.log(MeetingsManager, LogLevel2.Debug, "calendarEventsObserver, onChange")
        // Non-suspending send; a signal that the closed or full channel rejects is dropped.
        producer.trySend(Unit)
    }
}
