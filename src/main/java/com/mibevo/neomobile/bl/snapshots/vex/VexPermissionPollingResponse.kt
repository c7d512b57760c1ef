package com.mibevo.neomobile.bl.snapshots.vex

import wb.b_2

class VexPermissionPollingResponse {
    /**
     * This is null until set, and only this class can assign it, so callers must treat null like
     * an empty list.
     */
    @b_2("messages")
    var messages: List<Message>? = null
        private set

    class Message(
        @b_2("timestamp")
        val timestamp: Long = 0,
        @b_2("subject")
        val subject: String? = null,
        @b_2("body")
        val body: Body? = null
    )

    class Body(
        @b_2("allow")
        val isAllow: Boolean = false,
        @b_2("requestId")
        val requestId: String? = null
    )
}
