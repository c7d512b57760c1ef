package app.stomp.heartbeat

internal suspend fun Timeouts.sendTimeoutTracker(block: suspend () -> Unit) {
    // block runs only after sendTimer.awaitIdle() returns normally.
    sendTimer.awaitIdle()
    block()
}
