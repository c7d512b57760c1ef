/*
 * Clears the manager's awaitingIntent flag each time an intent arrives, whatever the intent holds;
 * the intent itself is never read.
 */
package app.mibevo.rooms

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class IntentCollector<T : Intent>(
    private val scope: CoroutineScope,
    private val manager: ConferenceManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        manager.awaitingIntent = false
    }
}
