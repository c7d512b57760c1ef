/*
 * Holds a portal address and derives an HTTPS API base URL from it, whatever scheme the address
 * was given with.
 */
package app.torbevik

import android.net.Uri

data class TorbevikSession(val portalUrl: String) {
    val baseUrl: String = Uri.Builder()
        .scheme("https")
        .authority(portalUrl.replace("https://", "").replace("http://", ""))
        .appendEncodedPath("api/extintegration/tyto/v1")
        .build()
        .toString()

    constructor() : this("http://base_url")

    /**
     * This is false both for the placeholder from the no-argument constructor and for an empty
     * address.
     */
    fun isConfigured() = portalUrl != "http://base_url" && portalUrl.isNotEmpty()


    override fun toString(): String {
        return "TorbevikSession(portalUrl=$portalUrl)"
    }
}
