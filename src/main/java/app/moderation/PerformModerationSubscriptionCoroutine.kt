/*
 * Starts the moderation subscriptions as child coroutines of the receiver scope: a keep-alive for
 * the transport, one collector per moderation token fetched on the IO dispatcher, and a raise-hand
 * collector whose Job is returned.
 */
package app.moderation

import app.logging.log
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import roomapi.ModerationTokensCoroutine
import kotlin.coroutines.EmptyCoroutineContext

suspend fun CoroutineScope.performModerationSubscription(manager: SdkModerationManager): Job {
    log(SdkModerationManager, LogLevel2.Debug, "performModerationSubscription")

    launch(EmptyCoroutineContext) {
        ensureTransport(manager)
    }

    val tokens = withContext(Dispatchers.IO) {
        ModerationTokensCoroutine(manager.roomApi)()
    }

    // An empty token map aborts the call with an exception after the transport coroutine has
    // already been launched.
    if (tokens.isEmpty()) {
        log(SdkModerationManager, LogLevel2.Debug,
            "performModerationSubscription: skipped - token missing")
        throw Exception("Ups, moderation token map is empty")
    }

    tokens.values.forEach { token ->
        launch(EmptyCoroutineContext) {
            collectModerationEvents(manager, token)
        }
    }

    return launch(EmptyCoroutineContext) {
        collectRaiseHandEvents(manager)
    }
}
