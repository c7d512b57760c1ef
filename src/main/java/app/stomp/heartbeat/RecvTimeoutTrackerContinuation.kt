package app.stomp.heartbeat

/**
 * Suspends for as long as recvTimer.awaitActivity() does; takes no callback.
 */
internal suspend fun Timeouts.recvTimeoutTracker() {
    recvTimer.awaitActivity()
}
