package roomapi

import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests carrying no ApiSession tag pass through untouched.
        val apiSession = request.tag(ApiSession::class.java) ?: return chain.proceed(request)

        // Swap the placeholder base URL for the one of the current session
        return chain.proceed(request.newBuilder().url(
            request.url.toString().replace("http://base_url", apiSession.baseUrl)
        ).build())
    }
}
