/*
 * Suspends the calling coroutine for 2000 milliseconds, emitting nothing to the collector.
 */
package app.incall

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun initialDelay(collector: FlowCollector<*>) {
    delay(2000L)
}
