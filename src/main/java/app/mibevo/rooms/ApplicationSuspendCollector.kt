/*
 * Feeds each Intent from the flow to an ApplicationSuspendEmitter, which marks the manager
 * suspended and calls finishCall.
 */
package app.mibevo.rooms

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collector for application suspension.
 */
private suspend fun CoroutineScope.applicationSuspendCollector(
    flow: Flow<Intent>,
    manager: MibevoConferenceManager,
) {
    flow.collect(collector = ApplicationSuspendEmitter(scope = this, manager = manager))
}
