/*
 * Posts the join destination's extra data as JSON to the portal's room-map endpoint and turns the
 * JSON reply into an EpicData holding the room key, display name, token and an ExtraPayload. Any
 * unsuccessful status, malformed reply or thrown exception ends in EpicData.EMPTY, so the function
 * never throws to its caller.
 */
package app.mibevo.portalapi

import android.net.Uri
import android.util.Log
import app.deeplink.ExtraPayload
import app.externalrequest.Destination.JoinRoom
import app.logging.log
import app.net.response.EpicData
import app.utils.toAccessToken
import app.utils.LogLevel2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun PortalApi.requestEpicData(destination: JoinRoom): EpicData {
    PortalApi.log(LogLevel2.Debug, "requestEpicData")
    return try {
        val url = Uri.parse(destination.portal.url)
            .buildUpon()
            .scheme("https")
            .path("/api/epic/v1/room/map")
            .build()
            .toString()
        val json = JSONObject()
        json.put("extDataType", destination.extra.extraDataType)
        json.put("extData", destination.extra.extraData)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val data = json.toString().toRequestBody(mediaType)
        val response = service.postEpicRoomMap(url, data)
        val success = response.isSuccessful
        PortalApi.log(LogLevel2.Debug, "requestEpicData: requestSuccessful = $success")

        if (success) {
            val body = response.body()
            // A missing body becomes an empty string, which JSONObject rejects, so a successful
            // status with no body still ends in the catch and returns EMPTY.
            val content = body?.string().orEmpty()
            val json = JSONObject(content)
            // getString throws when roomKey or displayName is absent, which yields EMPTY; the
            // optString fields fall back to an empty string instead.
            val roomId = json.getString("roomKey").toAccessToken()
            val displayName = json.getString("displayName")
            val ap = json.optString("AP")
            val ebm = json.optString("EBM")
            val pin = json.optString("token").toAccessToken()
            body?.close()
            val extra = destination.extra
            // Echoes the request's extra data and type back, with the flag true only when AP is
            // exactly "1".
            val extraPayload = ExtraPayload(
                extra.extraData,
                extra.extraDataType,
                ap == "1",
                ebm
            )
            EpicData(roomId, displayName, pin, extraPayload)
        } else {
            EpicData.EMPTY
        }
    } catch (ex: Exception) {
        PortalApi.log(
            LogLevel2.Debug,
            "requestEpicData: failure\n${ex.message}\n${Log.getStackTraceString(ex)}"
        )
        EpicData.EMPTY
    }
}
