package zaltetor

import android.net.Uri

class CaptioningSession(url: String = URL_HOST_FAKE) {
  companion object {
    /**
     * This is also Retrofit's base URL; BaseUrlInterceptor replaces it by plain string match.
     */
    const val URL_HOST_FAKE = "http://base_url"
  }

  // The service is always reached over https, whatever scheme the URL carries.
  val baseUrl: String = Uri.parse(url).buildUpon().scheme("https").build().toString()
}
