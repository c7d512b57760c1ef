package app.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Extension to get the previous value of a [Flow]
 */
fun <T> Flow<T>.withPrevious(): Flow<WithPrevious<T>> = flow {
    // Null until the first value, so the first pair's previous is null.
    var previous: T? = null
    collect { current ->
        emit(WithPrevious(previous as T, current))
        previous = current
    }
}
