package app.mibevo.rooms

import app.mibevo.Conference

/** Tells when waiting for the call [callId] to leave its set-up state can stop. */
internal class StaleCallPredicate(private val callId: String) {

    fun test(conference: Conference): Boolean {
        // Another call has replaced this one
        if (conference.id != callId) {
            // When the id differs, this call was replaced, so waiting ends.
            return true
        }
        // While the same call is still in set-up, waiting continues.
        if (conference.state.isSetUp) {
            return false
        }
        return true
    }

}
