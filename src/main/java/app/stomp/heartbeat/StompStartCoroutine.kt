/*
 * Runs one STOMP session over a StompChannel. It sends CONNECT and waits up to 15 seconds for
 * CONNECTED, folding the server's heart-beat header into a shared Timeouts object. It then races
 * three flows: a reader loop, the caller's consumer, and a heartbeat worker. The reader hands
 * frames that carry a receipt-id to pending ReceiptHandler entries and MESSAGE frames to
 * per-subscription channels. SubscriptionRegistry fills those same two maps, so the maps are the
 * only link between subscribers and incoming frames. The session ends as soon as any of the three
 * flows completes, and the rest are then cancelled.
 */
package app.stomp.heartbeat

import android.net.Uri
import app.logging.Logger2
import app.stomp.HeaderCodec
import app.stomp.ServerFrameType
import app.stomp.StompCommand
import app.stomp.StompFrame
import app.stomp.STOMPFrameEncoder
import app.utils.LogLevel2
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import java.io.BufferedReader
import java.io.StringReader
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import stomp.transport.StompChannel

class StompStartCoroutine(
    private val config: StompConfig,
    private val consumer: suspend (
        CoroutineScope,
        SubscriptionFactory,
    ) -> Unit,
) {
    suspend fun StompChannel.start() {
        // stomp connectivity
        val timeouts = Timeouts(30.seconds, 20.seconds)

        // incrementAndGet makes subscription ids start at subscription-1.
        val subscriptionCounter = AtomicInteger()
        // Pending receipts keyed by receipt id, shared by sendWithReceipt (which adds entries) and
        // readFrames (which completes them).
        val receipts = HashMap<String,ReceiptHandler>()
        val subscriptions = HashMap<String,Channel<StompFrame<ServerFrameType>>>()

        //  connect()
        val connectFrame = StompFrame(StompCommand.Connect).apply {
            addHeader("accept-version", "1.1,1.2")
            addHeader("heart-beat", timeouts.toString())
            // If the endpoint URL has no host part, the host header is sent as an empty string.
            val host = Uri.parse(config.endpoint.currentUrl()).host
            addHeader("host", host ?: "")
        }
        // CONNECT is written before any read, so the server's reply is the first thing connect()
        // waits for.
        sendFrame(connectFrame,timeouts,this)
        try {
            withTimeout(15.seconds) {
                connect(this@start, timeouts)
            }
        } catch (ex: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it is rethrown as a
            // plain Exception and callers see a failure rather than a quiet cancellation.
            throw Exception("Stomp connection failed: timeout")
        }
        // The session runs in its own scope, which is also handed to the consumer, so anything the
        // consumer launches is tied to the session.
        coroutineScope {
            val subscriptionRegistry = SubscriptionRegistry(subscriptionCounter,subscriptions,receipts,timeouts,this@start)
            session(this@start, timeouts, receipts, subscriptions, subscriptionRegistry)
        }
    }

    // connect
    private suspend fun CoroutineScope.connect(channel: StompChannel, timeouts: Timeouts) {
        Logger2.log(StompConfig, LogLevel2.Debug, "Connecting")
        while (isActive) {
            // Frames other than CONNECTED and ERROR, including heartbeat newlines that parse to
            // null, are skipped while waiting.
            val frame = parseFrame(channel.receive())
            if (frame != null && frame.command == ServerFrameType.Connected) {
                // A missing header becomes "", which splits to [""], so both server values fall
                // back to zero.
                val parts = frame.headers["heart-beat"].orEmpty().split(',')
                val serverSend = parts.getOrNull(0)?.trim()?.toIntOrNull()?.milliseconds
                    ?: Duration.ZERO
                val serverRecv = parts.getOrNull(1)?.trim()?.toIntOrNull()?.milliseconds
                    ?: Duration.ZERO
                Logger2.log(Timeouts, LogLevel2.Debug, "client timeouts: send = ${timeouts.send}, recv = ${timeouts.recv}")
                Logger2.log(Timeouts, LogLevel2.Debug, "server timeouts: send = ${serverSend}, recv = ${serverRecv}")

                // Zero on either side turns sending off. Otherwise the larger value wins: client
                // 20s with server 25000 ms gives 25s, and client 20s with server 0 gives zero.
                if (timeouts.send != Duration.ZERO && serverRecv != Duration.ZERO)
                    timeouts.send = if (timeouts.send < serverRecv) serverRecv else timeouts.send
                else
                    timeouts.send = Duration.ZERO

                // Same rule for the receive interval, using the server's send value.
                if (timeouts.recv != Duration.ZERO && serverSend != Duration.ZERO)
                    timeouts.recv = if (timeouts.recv < serverSend) serverSend else timeouts.recv
                else
                    timeouts.recv = Duration.ZERO

                Logger2.log(Timeouts, LogLevel2.Debug, "active timeouts: send = ${timeouts.send}, recv = ${timeouts.recv}")

                Logger2.log(StompConfig, LogLevel2.Debug, "Connected")
                break
            } else if (frame != null && frame.command == ServerFrameType.Error) {
                // The body of an ERROR frame becomes the failure message.
                throw Exception("Stomp connection failed: ${frame.body}")
            }
        }
    }

    private suspend fun CoroutineScope.session(
        channel: StompChannel,
        timeouts: Timeouts,
        receipts: HashMap<String,ReceiptHandler>,
        subscriptions: HashMap<String,Channel<StompFrame<ServerFrameType>>>,
        subscriptionRegistry: SubscriptionRegistry,
    ) {
        // first() takes whichever flow emits first and then cancels the merged collection. The
        // reader and consumer flows emit only after their work returns; the heartbeat flow emits
        // the worker's result.
        merge(
            flow {
                channel.readFrames(timeouts, receipts, subscriptions)
                emit(Unit)
            },
            flow {
                consumer(this@session,subscriptionRegistry)
                emit(Unit)
            },
            flow {
                emit(channel.coWorkerSendHeartbit(timeouts))
            }
        ).first()
        // Cancels coroutines the consumer launched in this scope, so the enclosing coroutineScope
        // can return.
        coroutineContext.cancelChildren()
    }

    class SubscriptionRegistry(private val counter: AtomicInteger,
                               private val subscriptions: HashMap<String,Channel<StompFrame<ServerFrameType>>>,
                               private val receipts: HashMap<String,ReceiptHandler>,
                               private val timeouts: Timeouts,
                               private val channel: StompChannel): SubscriptionFactory{
        override fun subscribe(destination: String): Flow<StompFrame<ServerFrameType>> =
            flow {
                val id = "subscription-${counter.incrementAndGet()}"
                val subscriptionChannel = Channel<StompFrame<ServerFrameType>>(Channel.BUFFERED)
                // The channel is registered before SUBSCRIBE goes out, so a MESSAGE that arrives
                // right after the subscription is routed rather than dropped.
                subscriptions[id] = subscriptionChannel
                try {
                    // Suspends until the server's RECEIPT arrives. After 15 seconds it throws, and
                    // the outer finally removes the id.
                    sendWithReceipt(
                        StompFrame(StompCommand.Subscribe).apply {
                            addHeader("destination", destination)
                            addHeader("id", id)
                        },receipts,timeouts,channel)
                    try {
                        for (frame in subscriptionChannel) {
                            emit(frame)
                        }
                    } finally {
                        // UNSUBSCRIBE is sent whenever iteration stops, including when the
                        // collector is cancelled. The guarded send keeps a write failure from
                        // replacing the original exception.
                        sendFrameGuarded(
                            StompFrame(StompCommand.Unsubscribe).apply {
                                addHeader("id", id)
                            },timeouts,channel)
                    }
                } finally {
                    subscriptions.remove(id)
                }
            }
    }

    companion object {
        private suspend fun StompChannel.readFrames(
            timeouts: Timeouts,
            receipts: HashMap<String,ReceiptHandler>,
            subscriptions: HashMap<String,Channel<StompFrame<ServerFrameType>>>,
        ) {
            while (coroutineContext.isActive) {
                val raw = receive()
                // Any incoming data, including a bare heartbeat newline, signals read activity
                // before parsing. trySend never suspends here.
                timeouts.readSignal.trySend(Unit)
                val frame = parseFrame(raw)
                if (frame != null) {
                    val receiptId = frame.headers["receipt-id"] ?: ""

                    // A receipt-id takes precedence over routing. Unknown ids are ignored because
                    // remove returns null.
                    if (receiptId.isNotEmpty())
                        receipts.remove(receiptId)?.continuation?.complete(frame)
                    else if (frame.command == ServerFrameType.Message) {
                        // MESSAGE frames without a subscription header, or with an unregistered
                        // id, are dropped. send suspends when the buffer is full, which pauses
                        // this reader.
                        frame.headers["subscription"]?.let { subscriptionId ->
                            subscriptions[subscriptionId]?.send(frame)
                        }
                    }
                }
            }
        }

        // coWorker
        private suspend fun StompChannel.coWorkerSendHeartbit(timeouts: Timeouts) =
            timeouts.coWorker { send("\n") }

        // sendFrame
        private suspend fun sendFrame(frame: StompFrame<StompCommand>, timeouts: Timeouts,channel: StompChannel) {
            // Write activity is signalled before the encoded frame is handed to the channel.
            timeouts.writeSignal.trySend(Unit)
            channel.send(STOMPFrameEncoder.encodeFrame(frame))
        }

        private suspend fun sendFrameGuarded(frame: StompFrame<StompCommand>, timeouts: Timeouts,channel: StompChannel) {
            runCatching { sendFrame(frame, timeouts ,channel) }
        }

        // sendWithReceipt
        private suspend fun sendWithReceipt(frame: StompFrame<StompCommand>,
                                            receipts: HashMap<String,ReceiptHandler>,
                                            timeouts: Timeouts,
                                            channel: StompChannel) {
            // The handler is registered before the frame is sent, so a fast RECEIPT can always
            // find it. The finally removes it on success, timeout or failure.
            val receipt = ReceiptHandler()
            receipts[receipt.id] = receipt
            try {
                frame.addHeader("receipt", receipt.id)
                sendFrame(frame,timeouts,channel)
                withTimeout(15.seconds) {
                    receipt.continuation.await()
                }
            } catch (ex: TimeoutCancellationException) {
                throw Exception("Receipt timeout, waiting for receipt 15 sec")
            } finally {
                receipts.remove(receipt.id)
            }
        }

        private fun parseFrame(raw: String): StompFrame<ServerFrameType>? {
            val reader = BufferedReader(StringReader(raw))
            // A blank first line, such as a heartbeat newline, parses to null.
            val head = reader.readLine().trim()
            if (head.isEmpty()) return null
            // Commands that match no ServerFrameType, ignoring case, give a null type.
            val type = ServerFrameType.values().firstOrNull { it.name.equals(head, ignoreCase = true) }
            val headers = HashMap<String, String>()
            var contentLength = -1
            for (line in reader.lineSequence()) {
                if (line.isBlank()) break
                // Lines that do not match the header pattern are skipped. For repeated keys, the
                // last value wins.
                val match = HeaderCodec.headerPattern.matchEntire(line) ?: continue
                val key = HeaderCodec.unescapeHeader(match.groupValues[1])
                val value = HeaderCodec.unescapeHeader(match.groupValues[2])
                // A non-numeric content-length resets it to -1, which means no length limit.
                if (key == "content-length") contentLength = value.toIntOrNull() ?: -1
                headers[key] = value
            }
            // A given content-length bounds the body in bytes.
            val rest = reader.readText()
            val body = if (contentLength >= 0) {
                val bytes = rest.toByteArray(Charsets.UTF_8)
                if (bytes.size > contentLength) {
                    bytes.decodeToString(0, contentLength, throwOnInvalidSequence = true)
                } else rest.splitToSequence('\u0000', limit = 2).firstOrNull() ?: rest
            } else rest.splitToSequence('\u0000', limit = 2).firstOrNull() ?: rest
            return StompFrame(command = type, headers = headers, body = body)
        }
    }
}
