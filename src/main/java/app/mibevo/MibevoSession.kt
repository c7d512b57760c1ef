/*
 * Bundles a user's login session: its state, portal, access and JWT tokens, user id, tenant
 * capabilities and logout reason. It also derives a connection state from these values.
 */
package app.mibevo

import app.utils.AccessToken

data class MibevoSession(
    val type: Int = 1,
    val state: LoginState = LoginState.NotLoggedIn(),
    val portal: MibevoPortal = MibevoPortal.EMPTY,
    val accessToken: AccessToken = AccessToken.EMPTY,
    val jwtToken: AccessToken = AccessToken.EMPTY,
    val jwtRefreshToken: AccessToken = AccessToken.EMPTY,
    val userId: String = "",
    val capabilities: TenantCapabilities = TenantCapabilities.DEFAULT,
    val logoutReason: LogoutReason = LogoutReason.None,
) {

    /**
     * Any state other than LoggedIn or LoginInProgress depends on logoutReason: NotLoggedIn with
     * None gives Idle, and with any other reason gives Disconnected.
     */
    val connectionState: ConnectionState
        get() = when (state) {
            LoginState.LoggedIn -> ConnectionState.Connected
            LoginState.LoginInProgress -> ConnectionState.Connecting
            else -> if (logoutReason == LogoutReason.None) ConnectionState.Idle else ConnectionState.Disconnected
        }

    companion object {
        val EMPTY = MibevoSession()
    }

}
