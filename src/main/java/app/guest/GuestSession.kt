/*
 * Immutable snapshot of a guest join attempt. A default id is drawn from a shared atomic counter,
 * so copy() keeps the id unless it is given.
 */
package app.guest

import app.externalrequest.Destination
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

data class GuestSession(
    val id: String = idCounter.incrementAndGet().toString(),
    val restartCounter: Int = 0,
    val state: Int = 1,
    val crossTenant: Boolean = false,
    val extLoginFailed: Boolean = false,
    val callFinished: Boolean = false,
    val callRejoinable: Boolean = false,
    val joinRequest: Destination.JoinRoom = Destination.JoinRoom.DEFAULT,
    val audioOnly: Boolean = false,
    val consumedExtLoginFail: AtomicBoolean = AtomicBoolean(false)
) {
    /**
     * Stored, not computed: evaluated at construction, and each copy() re-evaluates it.
     */
    val isJoinable = id.isNotEmpty() && state == 3

    /** Any session but EMPTY: a guest join is under way. */
    val isActive get() = id.isNotEmpty()

    companion object {
        // Shared by every instance, so ids never repeat in a process and the first is "1".
        private val idCounter = AtomicInteger()
        val EMPTY = GuestSession(id = "")
    }
}
