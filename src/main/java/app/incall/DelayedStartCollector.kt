/*
 * Collect only suspends the caller for two seconds and does nothing else.
 */
package app.incall

import kotlinx.coroutines.delay

class DelayedStartCollector {
    suspend fun collect() {
        delay(2000)
    }
}
