package app.mibevo.portalapi

import android.net.Uri

class BaseUrl(
    url: String = "http://base_url"
) {
    val url: String

    init {
        this.url = Uri.parse(url).run {
            buildUpon().scheme("https").build()
        }.toString()
    }
}
