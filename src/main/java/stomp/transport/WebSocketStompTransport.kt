/*
 * Opens an OkHttp WebSocket and lets a caller-supplied block talk over it through a StompChannel.
 * The listener records lifecycle changes in a StateFlow and pushes each incoming text or binary
 * message into a buffered channel. start waits on that flow for the first state other than
 * Connecting, then races the block against a disconnect. Once the block has been started, the
 * finally clause closes the socket however the session ends.
 */
package stomp.transport

import android.util.Log
import app.logging.Logger2
import app.extensions.SerializerHolder
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketStompTransport(
    override val url: String,
    private val jwtToken: AccessToken
) : StompTransport {
    /**
     * Rejects a blank URL or a blank token at construction, before the client is built.
     */
    init {
        if (url.isBlank() || jwtToken.value.isBlank())
            throw Exception("connect: invalid data, url = $url, jwt = ${jwtToken}")
    }

    /**
     * Only write and connect timeouts are set here; any other settings come from the shared
     * builder.
     */
    private val client: OkHttpClient = SerializerHolder.createBuilder().apply {
        writeTimeout(15, TimeUnit.SECONDS)
        connectTimeout(15, TimeUnit.SECONDS)
    }.build()

    @Suppress("UnnecessaryVariable")
    override suspend fun start(block: suspend StompChannel.() -> Unit) {
        Logger2.log(Companion, LogLevel2.Debug, "connect: url = $url")

        val listener = StompWebSocketListener()
        val webSocket = client.newWebSocket(
            Request.Builder().apply {
                url(url)
                // The bearer token is offered as a third subprotocol value, next to STOMP 1.0 and
                // 1.1.
                addHeader("Sec-WebSocket-Protocol", "v10.stomp, v11.stomp, Bearer.${jwtToken.value}")
            }.build(),
            listener
        )

        // Suspends until onOpen sets Connected or a close or failure sets Disconnected; a failed
        // connect returns without running the block and without throwing.
        val connectionState = listener.state.first { it != ConnectionState.Connecting }
        if (connectionState == ConnectionState.Disconnected)
            return

        val channel = object : StompChannel {
            override suspend fun send(message: String) {
                webSocket.send(message)
            }


            override suspend fun receive(): String {
                // Suspends until the listener has queued a message; messages that arrived before
                // this call stay in the buffer.
                return listener.incoming.receive()
            }
        }
        try {
            // Runs until the block completes or the socket disconnects, whichever comes first
            coroutineScope {
                // first() stops collecting the merged flow after the first emission; an exception
                // thrown by block comes out of first() and reaches the catch below.
                merge(
                    flow {
                        block(channel)
                        emit(Unit)
                    },
                    flow {
                        emit(listener.state.first { it == ConnectionState.Disconnected })
                    }
                ).first()
                // Cancels any child coroutines still running in this scope before it returns.
                coroutineContext.cancelChildren()
            }
            return
        } catch (e: Exception) {
            Logger2.log(
                Companion,
                LogLevel2.Error,
                "connection failed" + "\n" + e.message + "\n" + Log.getStackTraceString(e)
            )
            throw e
        } finally {
            // 1001 is the WebSocket "going away" status; this runs on normal return, on disconnect
            // and on a thrown exception.
            webSocket.close(1001, null)
        }
    }


    enum class ConnectionState {
        Connecting, Connected, Disconnected
    }

    inner class StompWebSocketListener : WebSocketListener() {
        /**
         * Starts as Connecting; each close or failure callback sets Disconnected, and nothing here
         * sets it back.
         */
        val state = MutableStateFlow(ConnectionState.Connecting)
        val incoming = Channel<String>(Channel.BUFFERED)

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Blocks the listener's calling thread while the buffer is full, so unread messages
            // hold up reading instead of being dropped.
            incoming.trySendBlocking(text)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // Binary frames are decoded as UTF-8 and queued like text.
            onMessage(webSocket, bytes.utf8())
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger2.log(Companion, LogLevel2.Debug, "onOpen")
            state.value = ConnectionState.Connected
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Logger2.log(Companion, LogLevel2.Debug, "onClosed: code = $code, reason = $reason")
            state.value = ConnectionState.Disconnected
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger2.log(Companion, LogLevel2.Debug, "onClosing: code = $code, reason = $reason")
            // Counts as disconnected as soon as closing begins, without waiting for onClosed.
            state.value = ConnectionState.Disconnected
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger2.log(Companion, LogLevel2.Error, "onFailure: exception = $t")
            state.value = ConnectionState.Disconnected
        }
    }

    companion object : LogTagged.LogTagBase("WebSocketStompTransport")
}
