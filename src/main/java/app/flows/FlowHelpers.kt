package app.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Launches [block] undispatched: it runs in the caller's frame up to its first suspension.
 */
fun CoroutineScope.launchNow(block: suspend CoroutineScope.() -> Unit): Job =
    launch(start = CoroutineStart.UNDISPATCHED, block = block)

fun <T> CoroutineScope.asyncNow(block: suspend CoroutineScope.() -> T): Deferred<T> =
    async(start = CoroutineStart.UNDISPATCHED, block = block)

/**
 * Collects this flow in [scope], starting undispatched so that the current value is seen at once.
 */
fun <T> Flow<T>.collectInScopeNow(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launchNow { collect { action(it) } }

/**
 * Like [collectInScopeNow], but a new value cancels the action still running for the previous one.
 */
fun <T> Flow<T>.collectInScopeLatestNow(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launchNow { collectLatest { action(it) } }

/**
 * A counter whose every change tells collectors that something changed.
 */
fun createTrigger(): MutableStateFlow<Long> = MutableStateFlow(0L)

fun MutableStateFlow<Long>.trigger() {
    update { it + 1 }
}
