/*
 * Rewrites outgoing OkHttp requests tagged with a BaseUrl by replacing every occurrence of the
 * dummy base string in the URL with the tag's https URL; untagged requests pass through unchanged.
 */
package app.mibevo.portalapi

import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val baseUrl = request.tag(BaseUrl::class.java)
            ?: return chain.proceed(request)

        // A URL without the dummy string is rebuilt the same as the original, so the request is
        // still sent.
        val newRequest = request.newBuilder()
            .url(
                request.url.toString()
                    .replace(DUMMY_BASE_URL_STRING, baseUrl.url)
            )
            .build()

        return chain.proceed(newRequest)
    }

    companion object {
        /**
         * A target url will be replaced by base url returned from 'session'
         */
        private const val DUMMY_BASE_URL_STRING = "http://base_url"
    }
}
