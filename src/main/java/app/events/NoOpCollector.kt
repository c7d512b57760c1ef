/*
 * Discards every emitted frame, so a flow can be collected only to stay subscribed.
 */
package app.events

import app.stomp.ServerFrameType
import app.stomp.StompFrame
import kotlinx.coroutines.flow.FlowCollector

object NoOpCollector : FlowCollector<StompFrame<ServerFrameType>> {
    override suspend fun emit(value: StompFrame<ServerFrameType>) {}
}
