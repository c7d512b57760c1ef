/*
 * Callback that unregisters the given calendar observer from the context's content resolver when
 * invoked.
 */
package app.meetings

internal class ObserverUnregisterAction(
    private val manager: MeetingsManager,
    private val observer: CalendarEventsObserver
) : () -> Unit {
    override fun invoke() {
        manager.context.contentResolver.unregisterContentObserver(observer)
    }
}
