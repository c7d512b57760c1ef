package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Property

/**
 * Endpoint behavior model.
 */
data class EndpointBehavior(
    /**
     * Whether the endpoint logs out when the user hangs up
     */
    val logoutOnUserHangup: Boolean = false
) {
    /**
     * Only the first LogoutOnUserHangup property counts, and only the exact value "1" enables it;
     * absent means false.
     */
    constructor(properties: List<Property>) : this(
        properties.firstOrNull { it.name == "LogoutOnUserHangup" }?.value == "1"
    )

    override fun toString() = "EndpointBehaviorModel(logoutOnUserHangup=$logoutOnUserHangup)"
}
