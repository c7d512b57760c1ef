/*
 * Shares one STOMP-over-WebSocket connection among all collectors, and opens it only while some
 * key is registered. subscribe and keepTransportActive put a channel in subscriptions and signal
 * changes. The init loop then connects, and stompWorker starts or cancels one forwarding job per
 * key on each signal until the map is empty.
 */
package app.events

import app.logging.log
import app.network.NetworkProvider
import app.mibevo.rooms.MibevoPortalParametersManager
import app.stomp.ServerFrameType
import app.stomp.StompFrame
import app.stomp.heartbeat.StompClient
import app.stomp.heartbeat.SubscriptionFactory
import app.stomp.heartbeat.start
import kotlinx.coroutines.isActive
import app.utils.LogLevel2
import app.utils.LogTagged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import stomp.transport.WebSocketStompTransport

class EventManager(
    networkProvider: NetworkProvider,
    portalParametersManager: MibevoPortalParametersManager,
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Conflated, so any number of signals between reads collapse into one rescan, and trySend
     * never suspends.
     */
    private val changes = Channel<Unit>(Channel.Factory.CONFLATED)
    private val subscriptions = HashMap<SubscriptionKey, SendChannel<StompFrame<ServerFrameType>>>()

    init {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (change in changes) {
                if (subscriptions.isEmpty()) continue
                // A legacy URL from any key wins over the portal service URL; with several,
                // HashMap iteration order decides which one is used.
                var url = subscriptions.keys.find { it.legacyUrl.isNotEmpty() }?.legacyUrl.orEmpty()
                val serviceState = portalParametersManager.trackPortalServices().first().fourthState
                if (url.isEmpty()) {
                    url = serviceState.url
                }

                log(LogLevel2.Debug, "stompClient[start]: eventServie url = ${serviceState.url}, enabled = ${serviceState.isAvailable}")

                try {
                    WebSocketStompTransport(url, networkProvider.statusFlow.value.jwtToken).let { transport ->
                        val stomp = StompClient(transport)
                        transport.start(stomp) {
                            stompWorker(this, it)
                        }
                    }
                } catch (e: Exception) {
                    log(LogLevel2.Debug, "stompClient[start]: fail = ${e.message}")
                } finally {
                    // Runs on success or failure. The values are copied because closing a channel
                    // lets its awaitClose block remove entries from this map. Collectors must
                    // subscribe again to trigger a new connection.
                    subscriptions.values.toList().forEach { channel -> channel.close(Exception("EventManager connection lost")) }
                }
            }
        }
    }

    private suspend fun stompWorker(
        scope: CoroutineScope,
        factory: SubscriptionFactory,
    ) {
        val activeSubscriptions: MutableMap<SubscriptionKey, Job> = HashMap()
        // A supervisor, so one failed subscription does not cancel its siblings or the worker,
        // while cancelling the worker scope still cancels them all.
        val parent = SupervisorJob(scope.coroutineContext[Job])
        while (scope.isActive && subscriptions.isNotEmpty()) {
            // Cancels jobs whose keys were unregistered; the set difference is a separate set, so
            // removing entries inside the loop does not disturb the iteration.
            for (key in (activeSubscriptions.keys - subscriptions.keys)) {
                activeSubscriptions.remove(key)?.cancel()
            }
            subscriptions.forEach { (key, deliver) ->
                if ((key is TransportKey) || (activeSubscriptions[key] != null)) return@forEach
                val flow = factory.subscribe(key.destination)
                val newJob = scope.launch(parent) {
                    flow.collect { packet ->
                        deliver.send(packet)
                    }
                }
                newJob.invokeOnCompletion { error ->
                    if (error != null) {
                        deliver.close(Exception("Subscription failed: ${error.message}"))
                    }
                }
                activeSubscriptions[key] = newJob
            }
            // Waits for the next registration change; the loop ends once subscriptions is empty,
            // which ends the connection.
            changes.receive()
        }
        parent.cancel()
    }

    fun subscribe(destination: SubscriptionKey): Flow<StompFrame<ServerFrameType>> {
        return callbackFlow {
            // This producer channel is what the worker sends frames into.
            subscriptions[destination] = this
            changes.trySend(Unit)
            awaitClose {
                subscriptions.remove(destination)
                changes.trySend(Unit)
            }
        }
    }

    // Keeps the transport connected without subscribing to any destination.
    private class TransportKey : SubscriptionKey() {
        /**
         * Identity equality gives each keepTransportActive call its own map entry.
         */
        override fun hashCode() = System.identityHashCode(this)
        override fun equals(other: Any?) = this === other
        override val destination: String = ""
        override val legacyUrl: String = ""
    }

    /**
     * Holds the WebSocket connection open while this function is suspended.
     */
    suspend fun keepTransportActive() {
        val flow = callbackFlow<StompFrame<ServerFrameType>> {
            val key = TransportKey()
            subscriptions[key] = this
            changes.trySend(Unit)
            awaitClose {
                log(LogLevel2.Debug, "ensureTransport: finished")
                subscriptions.remove(key)
                changes.trySend(Unit)
            }
        }
        // Nothing ever sends to a TransportKey channel, so this suspends until cancelled, or until
        // the connection is lost and the channel is closed with an exception, which collect then
        // throws.
        flow.collect(NoOpCollector)
    }

    private companion object : LogTagged.LogTagBase("EventManager")
}
