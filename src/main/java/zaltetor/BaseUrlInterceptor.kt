package zaltetor

import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor: Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Requests without a CaptioningSession tag pass through unchanged and still point at the
    // placeholder host.
    val tag = request.tag(CaptioningSession::class.java) ?: return chain.proceed(request)
    // Swap the placeholder host for the session's real base URL.
    request.newBuilder().url(request.url.toString().replace(CaptioningSession.URL_HOST_FAKE, tag.baseUrl)).let {
      return chain.proceed(it.build())
    }
  }
}
