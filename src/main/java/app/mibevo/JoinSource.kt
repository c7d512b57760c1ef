/*
 * Models where a call join comes from as a sealed hierarchy whose variants override defaults for
 * label, password, contact, timeout and UI flags. The base class supplies empty or false defaults,
 * so callers can read the flags on any JoinSource without checking its subtype. Only JoinRequest
 * and Room return a new copy from withPassword. Every other variant inherits the base version and
 * returns itself.
 */
package app.mibevo

import app.utils.toAccessToken
import app.externalrequest.Destination
import app.utils.AccessToken
import java.util.concurrent.TimeUnit

sealed class JoinSource {
    open val label = ""
    open val password = "".toAccessToken()
    open val contact = MibevoContact.EMPTY
    open val active = true
    /**
     * Defaults to 0. Contact, LegacyEndpoint and DialOut override it with
     * TimeUnit.MINUTES.toMillis(1), which is 60000.
     */
    open val timeoutMillis = 0L
    open val passwordRequired = false
    open val callable = false
    open val dismissable = false

    open fun withPassword(password: String): JoinSource = this

    companion object {
        /**
         * NONE is a typed null, while NULL_SOURCE is the NullSource object, which keeps every base
         * default.
         */
        val NONE: JoinSource? = null
        val NULL_SOURCE = NullSource
    }

    object NullSource : JoinSource() {
        override fun toString() = "NullSource"
    }

    data class IncomingCall(override val contact: MibevoContact) : JoinSource() {
        override val active = false
        override val callable = true
        override val dismissable = true
    }

    data class Contact(override val contact: MibevoContact) : JoinSource() {
        override val label = contact.id
        override val active = false
        override val callable = true
        override val dismissable = true
        override val timeoutMillis = TimeUnit.MINUTES.toMillis(1)
    }

    data class LegacyEndpoint(val room: MibevoRoom) : JoinSource() {
        override val label = "dial:${room.extension}"
        override val active = false
        override val dismissable = true
        override val timeoutMillis = TimeUnit.MINUTES.toMillis(1)
    }

    data class DialOut(val number: String) : JoinSource() {
        override val label = "dial:$number"
        override val active = false
        override val timeoutMillis = TimeUnit.MINUTES.toMillis(1)
        override val dismissable = true
    }

    data class JoinRequest(val request: Destination.JoinRoom, override val password: AccessToken) : JoinSource() {
        override val passwordRequired = true
        override fun withPassword(password: String) = copy(password = password.toAccessToken())
    }

    data class Room(val room: MibevoRoom, override val password: AccessToken, val reconnectable: Boolean) : JoinSource() {
        /**
         * A Room is active only when it was built as reconnectable.
         */
        override val active = reconnectable
        override val passwordRequired = true
        override fun withPassword(password: String) = copy(password = password.toAccessToken())
    }
}
