/*
 * Retrofit interface for the SMS post: the caller supplies the full URL, Authorization header,
 * JSON body and a BaseUrl tag, and the Unit-typed response leaves only its status to check.
 */
package sms

import app.mibevo.portalapi.BaseUrl
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

internal interface SmsService {
    @Headers("Content-Type:application/json")
    @POST
    suspend fun sendSms(
        @Tag session: BaseUrl,
        @Header("Authorization") auth: String,
        @Url url: String,
        @Body requestBody: SendSmsRequest
    ): Response<Unit>
}
