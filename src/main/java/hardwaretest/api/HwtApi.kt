/*
 * Builds one Retrofit service per instance on an HTTP client from the shared builder, with fixed
 * timeouts, a request interceptor and Gson body conversion.
 */
package hardwaretest.api

import app.utils.LogTagged
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import network.RequestInterceptor
import app.extensions.SerializerHolder
import java.util.concurrent.TimeUnit

class HwtApi {
    val service: HardwareTestService

    init {
        val clientBuilder = SerializerHolder.createBuilder()
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout(15L, unit)
        clientBuilder.readTimeout(15L, unit)
        // The 30 s call timeout bounds the whole exchange, so a request can fail before connect,
        // write and read each reach their own limits.
        clientBuilder.callTimeout(30L, unit)
        clientBuilder.writeTimeout(20L, unit)
        clientBuilder.interceptors().add(RequestInterceptor())

        // The base URL is only a placeholder; every request passes its full URL.
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl("http://base_url")
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        retrofitBuilder.client(clientBuilder.build())
        service = retrofitBuilder.build().create(HardwareTestService::class.java)
    }

    /**
     * The companion is the log tag that the send function passes to the logger.
     */
    companion object : LogTagged {
        override val logTag = "HardwareTestApi"
    }
}
