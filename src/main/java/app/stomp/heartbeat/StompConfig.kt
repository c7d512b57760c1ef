package app.stomp.heartbeat

import app.utils.LogTagged

/**
 * What a STOMP session needs to know of its connection: the endpoint whose host goes into the
 * CONNECT frame.
 */
class StompConfig(val endpoint: Endpoint) {
    fun interface Endpoint {
        fun currentUrl(): String
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "Stomp"
    }
}
