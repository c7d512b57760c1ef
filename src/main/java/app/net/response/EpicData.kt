/*
 * Groups two access tokens, a display name and an extra payload, with EMPTY as an all-empty
 * instance.
 */
package app.net.response

import app.deeplink.ExtraPayload
import app.utils.AccessToken

data class EpicData(
    val roomKey: AccessToken, val displayName: String, val token: AccessToken, val extra: ExtraPayload
) {
    companion object {
        val EMPTY = EpicData(AccessToken.EMPTY, "", AccessToken.EMPTY, ExtraPayload.EMPTY)
    }
}
