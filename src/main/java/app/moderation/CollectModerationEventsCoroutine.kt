/*
 * Subscribes to the stream for one user token and feeds each frame to ModerationEventCollector,
 * suspending until collection ends.
 */
package app.moderation

import app.events.SubscriptionKey
import kotlinx.coroutines.CoroutineScope
import app.utils.AccessToken

suspend fun CoroutineScope.collectModerationEvents(manager: SdkModerationManager, token: String) {
    val key: SubscriptionKey = SubscriptionKey.UserTokenKey(AccessToken(token))
    manager.eventManager.subscribe(key).collect(ModerationEventCollector(manager))
}
