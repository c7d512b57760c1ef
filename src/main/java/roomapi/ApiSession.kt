package roomapi

import android.net.Uri
import app.mibevo.MibevoPortal

internal class ApiSession(val portal: MibevoPortal = MibevoPortal.EMPTY) {
    /**
     * The https scheme is forced whatever scheme the portal URL has, and the result is computed
     * once per session.
     */
    val baseUrl: String = Uri.parse(portal.url).buildUpon()
        .scheme("https")
        .build()
        .toString()

    val isPortalAvailable: Boolean
        get() = portal.isWebUrl

    companion object {
        init {
            // A default session is built once when the class is loaded.
            ApiSession()
        }
    }
}
