/*
 * Wraps five services from a services response into states and keeps four; properties and the init
 * block run in declaration order, so all five are built.
 */
package app.net.response

class PortalServiceStates(response: PortalServicesResponse) {

    val firstState = PortalServiceState(response.sendSmsService)

    init {
        // Built but not kept
        PortalServiceState(response.verifyPortalService)
    }

    val fourthState = PortalServiceState(response.eventService)
    val secondState = PortalServiceState(response.epicService)
    val thirdState = PortalServiceState(response.ccService)

    companion object {
        val DEFAULT = PortalServiceStates(PortalServicesResponse.EMPTY)
    }
}
