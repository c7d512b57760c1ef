/*
 * Declares Retrofit endpoints for moderation and room lookup. Every call takes the ApiSession and
 * NetworkProvider as typed request tags, which Retrofit attaches to the OkHttp request, readable
 * through Request.tag, rather than sending them. Paths are relative and resolve against the
 * configured base URL. Results come back wrapped in Response, so non-2xx statuses are returned
 * rather than thrown.
 */
package roomapi

import app.meeting.HandActionResponse
import app.meeting.ModerationRequest
import app.meeting.ModerationTokenResponse
import app.meeting.RoomParametersResponse
import app.network.NetworkProvider
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag

internal interface ModerationApi {
    @POST("api/v1/moderations/subscription")
    @Headers("Content-Type:application/json", "Accept:application/json")
    suspend fun requestSubscriptionTokens(
        @Tag session: ApiSession,
        @Tag authManager: NetworkProvider,
        @Body requestBody: ModerationRequest,
    ): Response<ModerationTokenResponse>

    @POST("api/v1/moderations/handAction")
    @Headers("Content-Type:application/json", "Accept:application/json")
    suspend fun handAction(
        @Tag session: ApiSession,
        @Tag authManager: NetworkProvider,
    ): Response<HandActionResponse>

    /**
     * A null pincode leaves the Room-Moderator-PIN header out of the request entirely.
     */
    @GET("api/v1/rooms/{roomId}")
    suspend fun getRoom(
        @Tag session: ApiSession,
        @Tag authManager: NetworkProvider,
        @Path("roomId") roomId: String,
        @Header("Room-Moderator-PIN") pincode: String?
    ): Response<RoomParametersResponse>

    @GET("api/v1/moderations/comeBackToMainRoom")
    @Headers("Content-Type:application/json", "Accept:application/json")
    suspend fun comeBackToMainRoom(
        @Tag session: ApiSession,
        @Tag authManager: NetworkProvider,
    ): Response<Any>
}
