/*
 * Orders timed notifications by ascending timestamp, so the notification recorded earliest sorts
 * first.
 */
package app.chat3

class ChatInfoTimeComparator : Comparator<PrivateChatNotificationsViewModel.TimedNotification> {

    override fun compare(
        o1: PrivateChatNotificationsViewModel.TimedNotification,
        o2: PrivateChatNotificationsViewModel.TimedNotification
    ) = compareValues(o1.timestampMillis, o2.timestampMillis)
    
}
