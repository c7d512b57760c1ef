package app.torbevik

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/** Replaces the `http://base_url` placeholder of tagged requests with the base URL from the tag. */
class BaseUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Requests without a TorbevikSession tag pass through unchanged.
        val guest = originalRequest.tag(TorbevikSession::class.java) ?: return chain.proceed(originalRequest)
        val request = try {
            // Replaces every occurrence of the placeholder text, and the path after it is kept.
            val modifiedUrl = originalRequest.url.toString().replace("http://base_url", guest.baseUrl)
            originalRequest.newBuilder().url(modifiedUrl).build()
        } catch (exception: Exception) {
            // A base URL that does not parse makes the builder throw; a local 400 response is
            // returned without reaching the network.
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .message(exception.message ?: "")
                .body("invalid url ${guest.baseUrl}".toResponseBody())
                .code(400)
                .build()
        }
        return chain.proceed(request)
    }
}
