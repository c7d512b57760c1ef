/*
 * Collects the intent flow with an IntentCollector bound to this scope and manager, suspending
 * until the flow completes.
 */
package app.mibevo.rooms

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun CoroutineScope.intentCollectCoroutine(flow: Flow<Intent>, manager: ConferenceManager) {
    flow.collect(
        IntentCollector(this, manager)
    )
}
