/*
 * Enriches a join-room request with room data and a TorbeVik payload. Two lookups run concurrently
 * in the caller's scope: one resolves room key, token, display name and extra data, and the other
 * picks the TorbeVik payload. Both results are awaited and merged into a copy of the request, and
 * an exception from either lookup is rethrown by its await.
 */
package app.guest

import app.deeplink.TorbevikPayload
import app.externalrequest.Destination.JoinRoom
import app.logging.log
import app.mibevo.portalapi.requestEpicData
import app.mibevo.portalapi.requestPortalFeatures
import app.net.response.EpicData
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class RequestAppLinkDataFlow(private val request: JoinRoom, private val guestManager: GuestManager) {

    suspend operator fun invoke(scope: CoroutineScope): JoinRoom {
        GuestManager.log(LogLevel2.Debug, "requestAppLinkData: app link extra data requests")

        val epicDataRequest = scope.async {
            val isExtraDataValid = request.extra.isExtraDataValid
            // The room map lookup is only needed for Epic links or when no room key is known
            if (!isExtraDataValid && !request.roomKey.isEmpty()) {
                GuestManager.log(LogLevel2.Debug, "requestAppLinkData[epic]: skipped room map request, isEpic=$isExtraDataValid")
                // Example: invalid extra data with a non-empty roomKey takes this branch and skips
                // the network call; valid extra data or an empty roomKey goes to requestEpicData.
                EpicData(request.roomKey, request.userDisplayName, request.token, request.extra)
            } else
                guestManager.mibevoPortalApi.requestEpicData(request)
        }

        val torbevikRequest = scope.async {
            // A payload already on the request is kept, so only an EMPTY payload triggers the
            // portal features query.
            if (request.torbevik != TorbevikPayload.EMPTY)
                request.torbevik
            else {
                val portalFeaturesResponse = guestManager.mibevoPortalApi.requestPortalFeatures(request.portal)
                if (portalFeaturesResponse.torbeVikEnabled)
                    // Portals with TorbeVik enabled get a payload built from the portal URL.
                    TorbevikPayload(request.portal.url)
                else
                    TorbevikPayload.EMPTY
            }
        }

        val epicData = epicDataRequest.await()
        val torbeVikData = torbevikRequest.await()
        return request.copy(
            roomKey = epicData.roomKey,
            token = epicData.token,
            userDisplayName = epicData.displayName,
            torbevik = torbeVikData,
            extra = epicData.extra,
        )
    }
}
