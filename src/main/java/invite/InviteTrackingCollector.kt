/*
 * Emits a state once when its millis is zero; otherwise re-emits it every minute in an endless
 * loop, so the call never returns normally and ends only when the coroutine is cancelled.
 */
package invite

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.TimeUnit

class InviteTrackingCollector {
    suspend fun invoke(
        collector: FlowCollector<InviteState>,
        state: InviteState
    ) {
        state.let { value ->
            if (value.millis == 0L) collector.emit(value)
            // While a timestamp is set, re-emit the state every minute
            else while (true) {
                collector.emit(value)
                delay(TimeUnit.MINUTES.toMillis(1))
            }
        }
    }
}
