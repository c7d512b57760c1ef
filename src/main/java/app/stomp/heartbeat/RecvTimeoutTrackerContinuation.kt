package app.stomp.heartbeat

/**
 * Suspends for as long as recvTimer.f() does; takes no callback.
 */
internal suspend fun Timeouts.recvTimeoutTracker() {
    recvTimer.f()
}
