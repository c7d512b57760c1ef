/*
 * Models the three login stages as a sealed hierarchy: two singletons and a NotLoggedIn class that
 * carries a LoginOutcome reason.
 */
package app.mibevo

import java.util.concurrent.atomic.AtomicBoolean

sealed class LoginState {

    /**
     * Identity check against the LoggedIn singleton, so only that state reports true.
     */
    val isLoggedIn: Boolean get() = this == LoggedIn

    class NotLoggedIn(val reason: LoginOutcome = LoginOutcome.None) : LoginState() {
        /**
         * Starts true when the reason is None, meaning no outcome awaits display; otherwise false.
         * Each NotLoggedIn instance owns its own flag.
         */
        val reasonShown = AtomicBoolean(reason === LoginOutcome.None)
        override fun toString(): String {
            return "NotLoggedIn"
        }
    }

    object LoginInProgress : LoginState() {
        override fun toString(): String {
            return "LoginInProgress"
        }
    }

    object LoggedIn : LoginState() {
        override fun toString(): String {
            return "LoggedIn"
        }
    }
}
