package app.stomp.heartbeat

import kotlinx.coroutines.CoroutineScope
import stomp.transport.StompTransport

/**
 * A STOMP client over one transport.
 */
class StompClient(transport: StompTransport) {
    val config = StompConfig { transport.url }
}

/**
 * Connects the transport, runs a STOMP session over it and hands its subscriptions to consumer;
 * returns when the consumer, the connection or the heart-beats end.
 */
suspend fun StompTransport.start(client: StompClient, consumer: suspend CoroutineScope.(SubscriptionFactory) -> Unit) {
    start {
        val channel = this
        with(StompStartCoroutine(client.config, consumer)) {
            channel.start()
        }
    }
}
