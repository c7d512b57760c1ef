/*
 * Declares the Retrofit endpoints used to reach the portal, addressed in two ways. Methods with a
 * fixed relative path resolve against the dummy base URL and carry a @Tag BaseUrl that
 * BaseUrlInterceptor uses to substitute the real host. Methods with a @Url argument take the full
 * address from the caller. SOAP methods fix Content-Type and SOAPAction headers, and callers build
 * the XML bodies themselves.
 */
package app.mibevo.portalapi

import app.net.response.PortalParametersResponse
import app.net.response.PortalServicesResponse
import app.net.response.RefreshJwtResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

interface PortalService {
    /**
     * Without the session tag, the request would go to the dummy host, because the interceptor
     * rewrites only tagged requests.
     */
    @GET("api/v1/invokeParameters")
    @Headers("Content-Type:application/json")
    suspend fun getInvokeParameters(
            @Query("token") token: String,
            @Tag session: BaseUrl
    ): Response<Map<String, String>>

    /**
     * No headers are fixed here, so the body's own media type sets the content type.
     */
    @POST
    suspend fun postSoapRequest(
            @Url url: String,
            @Body body: RequestBody
    ): Response<ResponseBody>

    /**
     * Retrofit lets this Content-Type header override the RequestBody's media type, so a body
     * built as "text/xml" is sent with charset=utf-8.
     */
    @Headers("Content-Type:text/xml; charset=utf-8",
            "SOAPAction:getPortalVersion")
    @POST
    suspend fun getPortalVersion(
            @Url url: String,
            @Body body: RequestBody
    ): Response<ResponseBody>

    @Headers("Content-Type:text/xml; charset=utf-8",
            "SOAPAction:getPortalFeatures")
    @POST
    suspend fun getPortalFeatures(
            @Url url: String,
            @Body body: RequestBody
    ): Response<ResponseBody>

    @GET
    @Headers("Content-Type:application/json")
    suspend fun getUser(
            @Tag session: BaseUrl,
            @Url url: String
    ): Response<PortalServicesResponse>

    @Headers("Content-Type:text/xml; charset=utf-8",
            "SOAPAction:logoutAllOtherSessions")
    /**
     * The Authorization value is sent as given, so callers include the scheme, as in "Basic " plus
     * the encoded credentials.
     */
    @POST
    suspend fun logoutAllOtherSessions(
            @Url url: String,
            @Body body: RequestBody,
            @Header("Authorization") basicAuth: String
    ): Response<ResponseBody>

    @Headers("Content-Type:text/xml; charset=utf-8",
            "SOAPAction:updatePassword")
    @POST
    suspend fun updatePassword(
            @Url url: String,
            @Body body: RequestBody,
            @Header("Authorization") basicAuth: String
    ): Response<ResponseBody>

    @Headers("Content-Type:application/json")
    @POST
    suspend fun postEpicRoomMap(
            @Url url: String,
            @Body body: RequestBody
    ): Response<ResponseBody>

    /**
     * The relative path resolves against the dummy base, and the tagged BaseUrl supplies the real
     * https host.
     */
    @GET("api/v1/refreshToken")
    @Headers("Content-Type:application/json")
    suspend fun refreshToken(
            @Tag session: BaseUrl,
            @Header("Authorization") basicAuth: String
    ): Response<RefreshJwtResponse>

    @GET("api/v1/tenants/customParameters")
    @Headers("Content-Type:application/json")
    suspend fun getCustomParameters(
            @Tag session: BaseUrl,
            @Header("Authorization") token: String
    ): Response<PortalParametersResponse>
}
