package app.moderation

import app.events.EventManager
import app.events.NoOpCollector
import app.events.TransportKeepAlive
import app.flows.createFlow
import app.logging.log
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.ensureTransport(manager: SdkModerationManager) {
    val config = manager.config
    log(EventManager.logTo, LogLevel2.Debug, "ensureTransport")
    // Suspends while the keep-alive flow runs; emitted values are discarded.
    createFlow(TransportKeepAlive(config, null)).collect(NoOpCollector)
}
