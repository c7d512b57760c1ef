package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Contact.ContactSubscriptionState
import java.util.EnumMap

/**
 * Map of SDK subscription state values to local [SubscriptionState] instances
 */
object SubscriptionStateMap {
    val byState =
        EnumMap<ContactSubscriptionState, SubscriptionState>(ContactSubscriptionState::class.java)

    /**
     * Retrieve the [SubscriptionState] mapping for the [state] value
     */
    fun findByState(state: ContactSubscriptionState): SubscriptionState {
        // Load SubscriptionState so its entries are registered before the lookup.
        SubscriptionState.values()
        // States not registered by a SubscriptionState constant resolve to Unavailable, so this
        // never returns null.
        return byState[state] ?: SubscriptionState.getDefault()
    }
}
