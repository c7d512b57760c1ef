/*
 * Identifies what EventManager subscribes to: destination is the STOMP path, and a non-empty
 * legacyUrl replaces the service URL for the connection.
 */
package app.events

import app.utils.AccessToken

sealed class SubscriptionKey {
    abstract val destination: String
    abstract val legacyUrl: String

    /**
     * No subclass overrides equals, so keys compare by identity.
     */
    class UserTopicKey(token: AccessToken) : SubscriptionKey() {
        override val legacyUrl: String = ""
        override val destination: String = "/user/topic/${token.value}"
    }
    class UserTokenKey(token: AccessToken) : SubscriptionKey() {
        override val legacyUrl: String = ""
        override val destination: String = "/user/token/${token.value}"
    }
    class LegacyTokenKey(token: AccessToken, override val legacyUrl: String) : SubscriptionKey() {
        override val destination: String = "/user/token/${token.value}"
    }
}
