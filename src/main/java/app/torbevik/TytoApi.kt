/*
 * Declares Retrofit suspend endpoints for creating a station, reading its status and requesting
 * pairing. The paths are relative to the client's base URL. Each call passes a TorbevikSession as
 * a request tag, which is attached to the request object rather than sent. Response wrappers
 * return HTTP error codes to the caller instead of throwing.
 */
package app.torbevik

import app.device.model.CreateDeviceRequest
import app.device.model.EndpointStatus
import app.device.model.PairRequestResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag

interface TytoApi {
    //registers a station
    @POST("stations")
    @Headers("Content-Type:application/json")
    suspend fun createStation(
        @Body requestBody: CreateDeviceRequest,
        @Tag session: TorbevikSession
    ): Response<Unit>

    //get status
    @GET("stations/{endpointId}") @Headers("Content-Type:application/json")
    suspend fun getStation(@Path("endpointId") id: String, @Tag session: TorbevikSession): Response<EndpointStatus>

    @POST("stations/{endpointId}/pairingRequests")
    @Headers("Content-Type:application/json", "Accept: application/json")
    suspend fun requestPairing(
        @Path("endpointId") endpointId: String, @Tag session: TorbevikSession
    ): Response<PairRequestResult>
}
