package app.mibevo

/**
 * The session's connection to the portal, read from its login state: Idle before any login (or
 * after a failed one), Connecting while a login runs, Connected while logged in, Disconnected once
 * a logged-in session has ended.
 */
sealed class ConnectionState {
    object Idle : ConnectionState()
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()

    fun isLoggedIn(): Boolean = this == Connected
}
