package app.net.response

import ea.b_2

data class PortalServiceResponse(
    @field:b_2(value = "isServiceAvailable")
    val isServiceAvailable: Boolean?,
    @field:b_2(value = "url")
    val url: String?
) {
    companion object {
        val DEFAULT = PortalServiceResponse(false, "")
    }
}
