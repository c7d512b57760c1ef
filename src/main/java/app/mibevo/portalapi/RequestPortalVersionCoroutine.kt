/*
 * Asks a portal's guest SOAP service for its version and returns it as text, or an empty string
 * when the call throws, the status is unsuccessful or parsing fails. An exception in the first try
 * returns early, so the second block only runs with a response in hand and parses the XML reply.
 */
package app.mibevo.portalapi

import android.net.Uri
import android.util.Log
import android.util.Xml
import app.logging.Logger2
import app.mibevo.MibevoPortal as Portal
import app.utils.LogLevel2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.xmlpull.v1.XmlPullParser

suspend fun PortalApi.fetchPortalVersion(portal: Portal): String {
    Logger2.log(PortalApi, LogLevel2.Debug, "requestPortalVersion")
    val response = try {
        // The portal URL keeps its host and path but is switched to https, with the service path
        // appended after the existing path.
        val url = Uri.parse(portal.url)
            .buildUpon()
            .scheme("https")
            .appendEncodedPath("services/MibevoPortalGuestService")
            .build()
            .toString()
        val contentType = "text/xml".toMediaType()
        val payload =
            """<soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:gues="http://portal.example/guest">
                        <soapenv:Header/>
                        <soapenv:Body>
                            <gues:GetPortalVersionRequest>?</gues:GetPortalVersionRequest>
                        </soapenv:Body>
                    </soapenv:Envelope>""".toRequestBody(contentType)
        service.getPortalVersion(url, payload)
    } catch (exception: Exception) {
        Logger2.log(
            PortalApi,
            LogLevel2.Debug,
            "requestPortalVersion: failure\n${exception.message}\n" +
                    Log.getStackTraceString(exception)
        )
        return ""
    }

    return try {
        var version = ""
        // An unsuccessful status skips parsing and leaves version empty, which is then logged and
        // returned.
        if (response.isSuccessful) {
            val parser = Xml.newPullParser()
            parser.setInput(response.body()?.charStream())
            var reading = false
            var type = parser.next()
            while (type != XmlPullParser.END_DOCUMENT) {
                // Parsing stops at the first text event after a portalVersion start tag, so the
                // version is that element's text.
                if (type == XmlPullParser.START_TAG && parser.name == "portalVersion") {
                    reading = true
                } else if (type == XmlPullParser.TEXT && reading) {
                    version = parser.text
                    break
                }
                type = parser.next()
            }
        }

        Logger2.log(PortalApi, LogLevel2.Debug, "requestPortalVersion: version = $version")
        version
    } catch (exception: Exception) {
        Logger2.log(
            PortalApi,
            LogLevel2.Debug,
            "requestPortalVersion: failure\n${exception.message}\n" +
                    Log.getStackTraceString(exception)
        )
        ""
    } finally {
        // Runs on every path out of this block, releasing whichever body the response holds.
        response.body()?.close()
        response.errorBody()?.close()
    }
}
