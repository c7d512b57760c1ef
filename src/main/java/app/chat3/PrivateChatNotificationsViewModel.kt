/*
 * Keeps one timed notification per chat for link events where both the participant and the sender
 * are active, and publishes only the oldest unexpired one. A collector started in init stamps each
 * event with elapsed realtime, stores it in a map and signals a conflated channel. A tracker loop
 * drops expired entries, publishes the list, and then waits for that signal or for the next
 * expiry. dismissNotification removes an entry and sends the same signal, so the list refreshes at
 * once.
 */
package app.chat3

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.DataRepository
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.mibevo.Chat
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.inject

/** Time in milliseconds a notification stays visible */
private const val NOTIFICATION_TIMEOUT = 5000L

class PrivateChatNotificationsViewModel : BaseViewModel("PrivateChatNotificationsViewModel") {

    private val chatService: DataRepository by inject()

    /**
     * Keyed by chat id, so a new event for the same chat replaces its entry and restarts its
     * timeout.
     */
    private val chatInfoMap = hashMapOf<Long, TimedNotification>()

    /** Wakes up the tracker loop when a new notification arrives */
    private val trackerSignal = Channel<Unit>(Channel.CONFLATED)

    class TimedNotification(
        val notification: Chat,
        val timestampMillis: Long
    )

    sealed class NotificationEvent {

        class ShowNotificationEvent(
            val notification: Chat
        ) : NotificationEvent()

    }

    val notificationEvents = ContactListData<NotificationEvent>()

    /** LiveData for the list of notifications */
    val notificationsLiveData = MutableLiveData(listOf<Chat>())

    init {
        val activeLinks = chatService.observeLinks()
            .filter { (contact, event) ->
                contact.participant.isActive &&
                    event.sender.isActive
            }
        // UNDISPATCHED starts collecting in the calling thread right away, so the collection is
        // under way before init goes on to start the tracker loop.
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            activeLinks.collect { (contact, _) ->
                chatInfoMap[contact.id] = TimedNotification(
                    contact,
                    SystemClock.elapsedRealtime()
                )
                // Because the channel is conflated, trySend never suspends, and several signals
                // sent before the loop wakes collapse into a single wake-up.
                trackerSignal.trySend(Unit)
            }
        }

        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            notificationsTrackerLoop()
        }
    }

    /** Drops the chat's notification and wakes up the tracker loop to refresh the list */
    fun dismissNotification(chat: Chat) {
        chatInfoMap.remove(chat.id)
        trackerSignal.trySend(Unit)
    }

    private suspend fun notificationsTrackerLoop() {
        while (true) {
            val now = SystemClock.elapsedRealtime()
            // Drop the notifications that have expired.
            chatInfoMap.values
                .removeAll { now - it.timestampMillis > NOTIFICATION_TIMEOUT.toLong() }
            // For example, with entries stamped 1000 and 3000 and now at 4000, both are kept and
            // the chat stamped 1000 is shown. At 6500 that entry is 5500 ms old, more than the
            // 5000 ms timeout, so it is dropped and the chat stamped 3000 is shown.
            notificationsLiveData.value =
                chatInfoMap
                    .values
                    .sortedWith(ChatInfoTimeComparator())
                    .map { it.notification }
                    // Show only the oldest pending notification
                    .take(1)
            val earliestNotification = chatInfoMap.values.minByOrNull { it.timestampMillis }
            if (earliestNotification != null) {
                // This is the time left until the oldest entry expires. For an entry stamped 1000
                // with now at 4000, the loop waits 1000 - 4000 + 5000 = 2000 ms.
                val expirationTimeoutMillis =
                    (earliestNotification.timestampMillis - now) + NOTIFICATION_TIMEOUT
                // Wait for a new notification or for the earliest one to expire
                withTimeoutOrNull(expirationTimeoutMillis) {
                    trackerSignal.receive()
                }
            } else {
                // With no entries, the loop waits with no time limit until a new notification or a
                // dismissal sends a signal.
                trackerSignal.receive()
            }
        }
    }

}
