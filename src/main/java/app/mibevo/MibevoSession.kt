package app.mibevo

import app.utils.AccessToken

/**
 * Immutable snapshot; the defaults describe a logged-out session with an empty portal and empty
 * tokens.
 */
data class MibevoSession(
    val type: Int = 1,
    private val state: LoginState = LoginState.NotLoggedIn(),
    private val portal: MibevoPortal = MibevoPortal.EMPTY,
    private val accessToken: AccessToken = AccessToken.EMPTY,
    private val jwtToken: AccessToken = AccessToken.EMPTY,
    private val jwtRefreshToken: AccessToken = AccessToken.EMPTY,
    private val userId: String = "",
    private val capabilities: TenantCapabilities = TenantCapabilities.DEFAULT,
    private val logoutReason: LogoutReason = LogoutReason.None,
) {

    fun getPortal() = portal

    fun getState() = state

    companion object {
        /**
         * Shared default instance.
         */
        val EMPTY = MibevoSession()
    }

}
