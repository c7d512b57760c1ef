/*
 * Holds per-session state built from a VexPayload: a mutable key seeded from the payload token, a
 * random id, an empty JSON body and a refresh URL fixed at construction.
 */
package app.auth2

import android.net.Uri
import app.deeplink.VexPayload
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

data class VexSession(val vex: VexPayload = VexPayload.EMPTY) {
    var sessionKey: String? = vex.token
    /**
     * Declared outside the constructor, so data-class equals ignores it, and copy gets a new id.
     */
    val sessionId: String = UUID.randomUUID().toString()

    val jsonBody: RequestBody = ("").toRequestBody("application/json".toMediaType())
    val refreshUrl: String
    init {
        // Tenant and apiKey go in as encoded query parameters.
        val uri = Uri.parse(vex.serverUrl).buildUpon()
            .appendEncodedPath("agents/refreshToken")
            .appendQueryParameter("tenant", vex.tenant)
            .appendQueryParameter("access_token", vex.apiKey)
            .toString()
        refreshUrl = uri
    }

    companion object {
        val DEFAULT = VexSession(VexPayload.EMPTY)
    }
}
