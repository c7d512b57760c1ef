/*
 * Reads a possibly null service response, treating missing availability as false and a missing URL
 * as empty.
 */
package app.net.response

class PortalServiceState(response: PortalServiceResponse?) {
    val isAvailable = response?.isServiceAvailable ?: false
    val url: String = response?.url ?: ""

    companion object {
        val DEFAULT = PortalServiceState(PortalServiceResponse.DEFAULT)
    }
}
