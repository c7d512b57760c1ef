package app.mibevo.rooms

import app.mibevo.ConferenceMatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

/**
 * Runs the transfer notification for the latest matcher, cancelling the previous run.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun MibevoConferenceManager.transferNotificationLauncher(flow: Flow<ConferenceMatcher>) {
    // mapLatest cancels the running collector when a new matcher arrives, so only one runs at a
    // time.
    flow.mapLatest { transferNotificationCollector(it) }.collect()
}
