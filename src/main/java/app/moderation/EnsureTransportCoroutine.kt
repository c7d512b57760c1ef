package app.moderation

import app.logging.log
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.ensureTransport(manager: SdkModerationManager) {
    val config = manager.eventManager
    log(SdkModerationManager, LogLevel2.Debug, "ensureTransport")
    // Suspends while the keep-alive runs; emitted values are discarded.
    config.keepTransportActive()
}
