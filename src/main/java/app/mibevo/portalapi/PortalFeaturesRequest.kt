/*
 * Sends a fixed SOAP envelope to the guest service path on the portal host and pull-parses the XML
 * reply into a map from feature name to enabled flag. The parser carries the current feature name
 * across tags: a PortalFeature tag clears it, a feature tag sets it, and an enable tag records the
 * flag under it. Any exception, including a parse error, is logged and yields
 * PortalFeatures.DEFAULT.
 */
package app.mibevo.portalapi

import android.net.Uri
import android.util.Log
import android.util.Xml
import app.logging.log
import app.net.response.PortalFeatures
import app.mibevo.MibevoPortal as Portal
import app.utils.LogLevel2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.xmlpull.v1.XmlPullParser

suspend fun PortalApi.requestPortalFeatures(
    portal: Portal
): PortalFeatures {
    PortalApi.log(LogLevel2.Debug, "requestPortalFeatures")
    return try {
        // Forces https and appends the service path after any path already in the host string
        // rather than replacing it.
        val url =
            Uri.parse(portal.host)
                .buildUpon()
                .scheme("https")
                .appendEncodedPath("services/MibevoPortalGuestService")
                .build()
                .toString()
        val mediaType = "text/xml".toMediaType()
        // trimIndent strips the shared leading whitespace before the envelope is sent as text/xml.
        val data = """
            <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:gues="http://portal.example/guest">
                                    <soapenv:Header/>
                                    <soapenv:Body>
                                        <gues:GetPortalFeaturesRequest>?</gues:GetPortalFeaturesRequest>
                                    </soapenv:Body>
                                </soapenv:Envelope>
                        """.trimIndent().toRequestBody(mediaType)
        val response = service.getPortalFeatures(
            url = url,
            body = data
        )
        // A failed response reports default features, not an empty map.
        val res: PortalFeatures
        if (response.isSuccessful) {
            val parser = Xml.newPullParser()
            parser.setInput(response.body()?.charStream())
            val features = mutableMapOf<String, Boolean>()
            // Holds the name from the latest feature tag, so an enable tag only counts when a
            // feature tag precedes it in the same entry.
            var feature = ""
            var event = parser.eventType
            try {
            // nextText leaves the parser on the matching end tag, so next() moves past it. For
            // example, <PortalFeature><feature>chat</feature><enable>true</enable></PortalFeature>
            // sets feature to "chat" and then stores chat = true.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        // each feature entry starts without a name
                        "PortalFeature" -> feature = ""
                        "feature" -> feature = parser.nextText()
                        "enable" -> {
                            // toBoolean is true only for "true" in any letter case; any other text
                            // counts as false.
                            val state = parser.nextText().toBoolean()
                            // An enable with no name before it is dropped, and a repeated feature
                            // name keeps the last flag read.
                            if (feature.isNotEmpty()) {
                                features[feature] = state
                            }
                        }
                    }
                }
                event = parser.next()
            }
            } finally {
                // Closes the body even when parsing throws; the exception still reaches the outer
                // catch.
                response.body()?.close()
            }
            res = PortalFeatures(map = features)
        } else {
            res = PortalFeatures.DEFAULT
        }
        // Logs the chosen result, either the parsed map or the default.
        PortalApi.log(
            LogLevel2.Debug,
            "requestPortalFeatures: isSuccessful = ${response.isSuccessful}, features = $res"
        )
        res
    } catch (ex: Exception) {
        PortalApi.log(
            LogLevel2.Debug,
            "requestPortalFeatures: failure\n${ex.message}\n${Log.getStackTraceString(ex)}"
        )
        PortalFeatures.DEFAULT
    }
}
