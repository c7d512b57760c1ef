package app.flows

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

fun <T1, T2> Flow<T1>.withLatestFrom(other: Flow<T2>): Flow<Pair<T1, T2>> = flow {
    coroutineScope {
        // Conflated: while we wait or emit, only the newest source value is kept and older ones
        // are dropped.
        val sourceValues = Channel<T1>(Channel.CONFLATED)

        launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                this@withLatestFrom.collect { sourceValues.send(it) }
            } finally {
                // Closing ends the loop below once the source completes or fails.
                sourceValues.close()
            }
        }

        var latest: T2? = null
        var hasLatest = false
        val otherReady = Job()

        val otherJob =
            launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    other.collect {
                        latest = it
                        hasLatest = true
                        // Only the first call completes the job; later calls do nothing
                        otherReady.complete()
                    }
                } finally {
                    // Also release the wait below when the other flow ends without a value
                    otherReady.complete()
                }
            }

        try {
            // Wait for `latest` to have its first value, or for the other flow to end
            otherReady.join()

            if (hasLatest) {
                for (value in sourceValues) {
                    emit(value to (latest as T2))
                }
            }
        } finally {
            // Without this, the other flow keeps collecting and coroutineScope never returns.
            otherJob.cancel()
        }
    }
}
