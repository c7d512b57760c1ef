package network

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request of the client it is added to, with the answer's status code. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger2.log(Companion, LogLevel2.Debug, "${request.method} ${request.url}")
        val response = chain.proceed(request)
        Logger2.log(Companion, LogLevel2.Debug, "${request.method} ${request.url}: ${response.code}")
        return response
    }

    companion object : LogTagged {
        override val logTag: String = "RequestInterceptor"
    }
}
