package app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Passes the values on and keeps [liveData] in progress, with [description], while the latest
 * value matches [predicate].
 */
fun <T> Flow<T>.trackProgress(liveData: ProgressLiveData, description: Int = 0, predicate: (T) -> Boolean): Flow<T> =
    flow { TrackProgressCoroutine(liveData, description, this@trackProgress, predicate)(this) }
