/*
 * Models the stages of a conference session as a sealed hierarchy. States that wait on an outcome
 * hold a coroutine continuation for the code that resumes them, and active tells whether a state
 * counts as an active session.
 */
package app.mibevo

import android.content.Intent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation

sealed class SessionState {

    /**
     * True unless overridden; only Idle and ActiveRemoteWhiteboard report false.
     */
    open val active: Boolean = true

    object Idle : SessionState() {
        override val active: Boolean
            get() = false

        override fun toString() = "Idle"
    }

    object Prepared : SessionState() {
        override fun toString() = "Prepared"
    }

    class RequestingPermissions(val intent: Intent, val continuation: CancellableContinuation<Intent?>) : SessionState() {
        /**
         * Atomic flag that starts false and can be read and set from any thread while permissions
         * are requested.
         */
        val handled = AtomicBoolean(false)
        override fun toString() = "RequestingPermissions"
    }

    class ActiveRemoteWhiteboard(val participant: MibevoParticipant, val continuation: CancellableContinuation<Unit>) :
        SessionState() {
        override val active: Boolean
            get() = false

        override fun toString() = "ActiveRemoteWhiteboard"
    }

    class ActiveRemoteScreenShare(val participant: MibevoParticipant, val continuation: CancellableContinuation<Boolean>) :
        SessionState() {
        override fun toString() = "ActiveRemoteScreenShare"
    }

    /**
     * A class rather than an object, so each broadcast gets its own flag, which starts false.
     */
    class Broadcasting : SessionState() {
        val broadcasting = AtomicBoolean(false)
        override fun toString() = "Broadcasting"
    }

}
