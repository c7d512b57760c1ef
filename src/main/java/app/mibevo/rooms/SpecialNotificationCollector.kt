package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.mibevo.ConferenceState

/**
 * Collects [ConferenceState] changes from [flow] and runs [notificationLoop] for the latest one.
 */
internal suspend fun CoroutineScope.specialNotificationCollector(
    flow: Flow<ConferenceState>,
    manager: MibevoConferenceManager
) {
    // collectLatest cancels the loop for the previous state as soon as a new state arrives.
    flow.collectLatest { state -> notificationLoop(state, manager) }
}
