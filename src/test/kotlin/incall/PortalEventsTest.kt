/*
 * Runs the app's STOMP client over its WebSocket transport against a local EventServer and checks
 * one event's round trip. The first test starts the session on the IO dispatcher and polls the
 * server until the subscription is registered. It then publishes one message and receives the
 * collected frame through a CompletableDeferred. The second test checks that building the
 * transport with a blank AccessToken throws.
 */
package incall

import app.stomp.ServerFrameType
import app.stomp.heartbeat.StompClient
import app.stomp.heartbeat.start
import app.utils.AccessToken
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import portal.EventServer
import stomp.transport.WebSocketStompTransport

/**
 * Portal events: the app's STOMP session over its WebSocket transport, as EventManager runs it,
 * against the portal's event service stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalEventsTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own EventServer, which
     * stop shuts down afterwards.
     */
    private val server = EventServer()

    @After
    fun stop() = server.stop()

    @Test
    fun subscribedDestinationReceivesPublishedEventAndUnsubscribesWhenDone() = runBlocking {
        val destination = "/user/topic/room-1"
        // Hands the result from the session coroutine to the test body; it is completed once, with
        // the first frame's command and body.
        val received = CompletableDeferred<Pair<ServerFrameType?, String>>()
        val transport = WebSocketStompTransport(server.url(), AccessToken("jwt-1"))
        val session = launch(Dispatchers.IO) {
            transport.start(StompClient(transport)) { factory ->
                val frame = factory.subscribe(destination).first()
                received.complete(frame.command to frame.body)
            }
        }
        withTimeout(10_000) {
            // A message published before the subscribe frame reaches the server would have no
            // recipient, so this polls every 20 ms until one subscriber exists. withTimeout bounds
            // both loops to ten seconds.
            while (server.subscribers(destination) == 0) delay(20)
            // publish returns how many subscribers the message reached, so 1 means exactly this
            // session got it.
            assertEquals(1, server.publish(destination, "{\"event\":\"handRaised\"}"))
            assertEquals(ServerFrameType.Message to "{\"event\":\"handRaised\"}", received.await())
            // Collecting stopped after the first frame, so the subscription is given up.
            while (server.subscribers(destination) != 0) delay(20)
        }
        // runBlocking waits for its child coroutines, so the session coroutine must be cancelled
        // for the test to return.
        session.cancel()
    }

    @Test
    fun transportRefusesBlankToken() {
        // The error is caught from the constructor call itself; a missing message fails the prefix
        // check below.
        val error = runCatching { WebSocketStompTransport(server.url(), AccessToken("")) }.exceptionOrNull()
        assertTrue(error?.message.orEmpty().startsWith("connect: invalid data"))
    }
}
