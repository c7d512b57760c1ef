/*
 * Gson target for polled permission messages, each with a timestamp, a subject and a body holding
 * an allow flag and a request ID.
 */
package com.mibevo.neomobile.bl.snapshots.vex

import com.google.gson.annotations.SerializedName

class VexPermissionPollingResponse {
    @SerializedName("messages")
    var messages: List<Message>? = null
        /**
         * Only Gson's reflection fills this, so callers can read the messages but cannot assign
         * them.
         */
        private set

    class Message(
        @SerializedName("timestamp")
        val timestamp: Long = 0,
        @SerializedName("subject")
        val subject: String? = null,
        @SerializedName("body")
        val body: Body? = null
    )

    class Body(
        @SerializedName("allow")
        val isAllow: Boolean = false,
        @SerializedName("requestId")
        val requestId: String? = null
    )
}
