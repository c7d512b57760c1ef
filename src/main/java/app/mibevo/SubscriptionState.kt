/*
 * Mirrors the SDK contact subscription states, and each constant registers itself in
 * SubscriptionStateMap when constructed. SubscriptionStateMap.findByState calls values() first so
 * that the registration has happened before it looks anything up.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Contact.ContactSubscriptionState
import com.mibevo.MibevoClient.Endpoint.Contact.ContactSubscriptionState.*

/**
 * Local representation of the SDK contact subscription state
 */
enum class SubscriptionState(private val state: ContactSubscriptionState) {

    Unavailable(MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable),
    NotSubscribed(MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed),
    Preapproved(MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved),
    AwaitingApproval(MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval),
    Subscribed(MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed);

    companion object {
        /**
         * findByState returns Unavailable for any state missing from the map.
         */
        private val Default = Unavailable

        /**
         * Retrieve the default instance
         */
        fun getDefault() = Default
    }

    init {
        SubscriptionStateMap.byState[state] = this
    }
}
