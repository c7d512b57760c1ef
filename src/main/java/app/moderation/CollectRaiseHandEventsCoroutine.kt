/*
 * Subscribes to the topic built from this endpoint's own id and feeds each frame to
 * RaiseHandEventCollector, suspending until collection ends.
 */
package app.moderation

import app.events.SubscriptionKey
import kotlinx.coroutines.CoroutineScope
import app.utils.AccessToken

suspend fun CoroutineScope.collectRaiseHandEvents(manager: SdkModerationManager) {
    val participantId = manager.sdkEndpointApi.endpoint.id
    val topic = AccessToken(participantId)
    val key: SubscriptionKey = SubscriptionKey.UserTopicKey(topic)
    manager.eventManager.subscribe(key).collect(RaiseHandEventCollector(manager))
}
