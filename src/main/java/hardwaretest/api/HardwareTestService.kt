/*
 * Declares one POST call for hardware test results; callers pass the full target URL and check the
 * returned raw Response for success themselves.
 */
package hardwaretest.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface HardwareTestService {

    @Headers("Content-Type:application/json")
    @POST
    suspend fun setExternalHardwareTest(
            @Url url: String,
            @Body body: EpicHtwResultsRequest
    ): Response<Unit>
}
