package hardwaretest.api

import app.utils.LogTagged
import response.z_2
import network.RequestInterceptor
import app.extensions.SerializerHolder
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each instance builds its own client and service in init, so create one and reuse it.
 */
class HwtApi {
    val service: HardwareTestService

    init {
        val clientBuilder = SerializerHolder.newClientBuilder()
        val unit = TimeUnit.SECONDS
        clientBuilder.c(15L, unit)
        clientBuilder.d(15L, unit)
        clientBuilder.a(30L, unit)
        clientBuilder.b(20L, unit)
        clientBuilder.c.add(RequestInterceptor())

        // The base URL is only a placeholder; every request passes its full URL.
        val retrofitBuilder = z_2.b_2()
        retrofitBuilder.a("http://base_url")
        retrofitBuilder.d.add(GsonConverterFactory.create())
        retrofitBuilder.b = OkHttpClient(clientBuilder)
        service = retrofitBuilder.b().b(HardwareTestService::class.java)
    }

    /**
     * The companion doubles as the log tag passed to Logger2 in sendHwtEpicResults.
     */
    companion object : LogTagged {
        override val logTag = "HardwareTestApi"
    }
}
