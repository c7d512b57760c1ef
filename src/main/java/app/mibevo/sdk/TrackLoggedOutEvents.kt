/*
 * Turns SDK logout callbacks into LogoutReason values sent to the producer, with a subscription
 * through the login proxy that lasts until the channel closes.
 */
package app.mibevo.sdk

import app.mibevo.LogoutReason
import app.mibevo.logoutStates
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<LogoutReason>.trackLoggedOutEvents(api: SdkUserApi) {
    val listener = object : User.ILogin {
        override fun onLoggedOut(reason: User.UserLogoutReason) {
            // Logouts are forwarded only while api.initialized is false; once it is true,
            // onLoggedOut sends nothing.
            if (!api.initialized) {
                // Unmapped SDK reasons fall back to the default logout reason; reading it first
                // loads LogoutReason, whose constants fill logoutStates.
                val fallback = LogoutReason.Default
                val state = logoutStates[reason] ?: fallback
                // trySend does not suspend, so a reason is dropped if the channel is full or
                // closed.
                trySend(state)
            }
        }

        override fun onConnectionStatusChanged(reason: User.UserConnectionStatusChangedReason) {
        }

        override fun onLoginComplete(
            result: User.UserLoginResult,
            flag: Boolean,
            capabilities: User.TenantCapabilities?
        ) {
        }

        override fun onTokenReceived(tokens: ArrayList<User.UserTokenInfo>) {
        }

        override fun onWebProxyCredentialsRequest(webProxyAddress: String) {
        }
    }
    // The listener is registered before awaitClose suspends, and awaitClose's block removes it
    // when the collector cancels or the channel closes.
    api.loginProxy.addListener(listener)
    awaitClose {
        api.loginProxy.removeListener(listener)
    }
}
