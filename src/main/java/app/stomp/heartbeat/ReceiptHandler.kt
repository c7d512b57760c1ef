package app.stomp.heartbeat

import app.stomp.ServerFrameType
import app.stomp.StompFrame
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits for the RECEIPT frame of one frame sent with a receipt header.
 */
class ReceiptHandler {
    val id: String = "receipt-${counter.incrementAndGet()}"
    val continuation = CompletableDeferred<StompFrame<ServerFrameType>>()

    private companion object {
        val counter = AtomicInteger()
    }
}
