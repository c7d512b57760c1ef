package app.mibevo.rooms

import android.content.Intent
import pi.CoroutineScope
import si.Flow

/**
 * Suspends until the intent flow completes, clearing awaitingIntent per intent.
 */
suspend fun CoroutineScope.intentCollectCoroutine(flow: Flow<Intent>, manager: ConferenceManager) {
    flow.collect(
        IntentCollector(this, manager)
    )
}
