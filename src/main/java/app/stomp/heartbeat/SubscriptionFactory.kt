package app.stomp.heartbeat

import app.stomp.ServerFrameType
import app.stomp.StompFrame
import kotlinx.coroutines.flow.Flow

/**
 * Subscribes to a destination of a connected STOMP session; collecting the flow holds the
 * subscription.
 */
interface SubscriptionFactory {
    fun subscribe(destination: String): Flow<StompFrame<ServerFrameType>>
}
