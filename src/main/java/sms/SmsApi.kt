/*
 * Sends an invite SMS to a portal endpoint. sendInviteSms validates the message, reads authToken
 * and portal from its JSON token, Base64-encodes the auth token into a bearer header and posts a
 * SendSmsRequest through a Retrofit SmsService. The per-call URL and BaseUrl tag decide the real
 * target. Every failure surfaces as a plain Exception.
 */
package sms

import android.util.Base64
import android.util.Log
import app.mibevo.MibevoSmsOut
import app.extensions.SerializerHolder
import app.mibevo.portalapi.BaseUrlInterceptor
import app.logging.Logger2
import app.mibevo.portalapi.BaseUrl
import app.utils.LogLevel2
import app.utils.LogTagged
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class SmsApi internal constructor(
    private val service: SmsService = createService()
) {

    companion object : LogTagged {
        override val logTag: String
            get() = "SmsApi"

        private fun createService(): SmsService {
            val httpBuilder = SerializerHolder.createBuilder().apply {
                connectTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
                callTimeout(30, TimeUnit.SECONDS)
                writeTimeout(20, TimeUnit.SECONDS)
                // Each SmsService call carries a BaseUrl as its Retrofit tag, which this
                // interceptor can read.
                addInterceptor(BaseUrlInterceptor())
            }

            // The real endpoint is passed with every request through @Url
            return Retrofit.Builder()
                .baseUrl("http://base_url")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpBuilder.build())
                .build()
                .create(SmsService::class.java)
        }
    }

    suspend fun sendInviteSms(sms: MibevoSmsOut) {
        Logger2.log(Companion, LogLevel2.Debug, "sendInviteSms")

        // Checked before any parsing, so invalid messages throw without a network call.
        if (!sms.isValid()) {
            val message = "failed, wrong entity"
            Logger2.log(Companion, LogLevel2.Debug, "sendInviteSms: $message")
            throw Exception(message)
        }

        var portal: String
        var bearer: String

        // Any parse problem, such as non-JSON text or a missing authToken or portal key, is logged
        // and turned into empty strings, so the check below throws one uniform error.
        try {
            val tokenJson = JSONObject(sms.token)
            val authToken = tokenJson.getString("authToken")
            portal = tokenJson.getString("portal")

            val auth = authToken.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the encoded token on one line, as a header value needs.
            val token = Base64.encodeToString(auth, Base64.NO_WRAP)

            bearer = "Bearer $token"
        } catch (ex: Exception) {
            Logger2.log(
                Companion,
                LogLevel2.Error,
                "sendInviteSms: failed, unable to parse token".plus('\n')
                    .plus(ex.message).plus('\n')
                    .plus(Log.getStackTraceString(ex))
            )
            portal = ""
            bearer = ""
        }

        // In practice this catches an empty portal value too, since a parsed bearer always has its
        // prefix.
        if (portal.isEmpty() || bearer.isEmpty()) {
            val message = "failed, unable to parse token"
            Logger2.log(Companion, LogLevel2.Debug, "sendInviteSms: $message")
            throw Exception("sendInviteSms: $message")
        }

        val request = SendSmsRequest(
            portal = portal,
            to = listOf(sms.number),
            body = sms.data
        )

        // The portal goes both into the tag and the body; a non-2xx status throws here, and
        // network errors propagate from the suspend call.
        val response = service.sendSms(BaseUrl(portal), bearer, sms.url, request)
        if (!response.isSuccessful) {
            throw Exception("sendInviteSms: failed")
        }

        Logger2.log(Companion, LogLevel2.Debug, "sendInviteSms: success")
    }
}
