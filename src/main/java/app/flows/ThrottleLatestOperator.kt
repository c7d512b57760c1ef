/*
 * Rate-limits a flow to its newest values: a child coroutine pumps upstream into a conflated
 * channel, the first value is emitted at once, and after each emission that throttle approves, the
 * loop pauses before taking the latest value.
 */
package app.flows

import android.os.SystemClock
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

object ThrottleLatestOperator {
    @JvmStatic
    fun <T> Flow<T>.throttleLatest(
        windowDuration: Long,
        throttle: suspend (lastValue: T) -> Boolean = { true }
    ): Flow<T> = flow {
        coroutineScope {
            // Drop old value on new value, and keep only the most recent element that arrived since
            // the last emission.
            val channel = Channel<T>(Channel.CONFLATED)
            // Closing after upstream completes still lets the buffered last value be received,
            // then ends the loop.
            launch { this@throttleLatest.collect { channel.send(it) }; channel.close() }

            // Immediately emit the first value.
            var value = channel.receiveCatching().let { if (it.isClosed) return@coroutineScope; it.getOrThrow() }
            var timeMs = SystemClock.elapsedRealtime()
            emit(value)
            var throttled = throttle(value)
            while (true) {
                // Example: with a 1000 ms window and values at 0, 100 and 200 ms, it emits the
                // first value, waits 1000 ms, then emits the 200 ms value.
                if (throttled && windowDuration - (SystemClock.elapsedRealtime() - timeMs) > 0){ delay(windowDuration) }
                value = channel.receiveCatching().let { if (it.isClosed) return@coroutineScope; it.getOrThrow() }
                timeMs = SystemClock.elapsedRealtime()
                emit(value)
                throttled = throttle(value)
            }
        }
    }
}
