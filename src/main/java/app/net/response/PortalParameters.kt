/*
 * Turns a flat string map of portal settings into typed properties, all computed once at
 * construction. Boolean settings go through parseFlag, country lists go through parseCountryCodes,
 * which drops entries that are not ISO country codes, and text settings fall back to an empty
 * string. getServiceUrl reads further entries by a composed key at call time. EMPTY serves as the
 * not-loaded marker that isLoaded checks.
 */
package app.net.response

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import java.util.Locale

data class PortalParameters(
    val version: String,
    val successful: Boolean,
    val values: Map<String, String>
) {
    /**
     * Initialized at its declaration, before the init block runs; every other derived property is
     * set inside that block.
     */
    val insightServerUrl: String = values["insightServerUrl"] ?: ""
    val callOutServiceEnabled: Boolean
    val callOutServicePrefix: String
    val callOutServiceCountryCodes: List<String>
    val mibevoCloudServicesURL: String
    val smsServiceCustomTXT: String
    val smsServiceCountryCodes: List<String>
    val smsServiceEnabled: Boolean
    val epicServiceEnabled: Boolean
    val smsServiceForceWebRTC: Boolean
    val smsServiceUserCannotChangeTXT: Boolean
    val postCallURL: String
    val snapshotCaptureMobileDisabled: Boolean
    val callQualityIndicatorEnabled: Boolean
    val postCallSurveyDisabledMobile: Boolean
    val customizedBackgroundDisabled: Boolean
    val pelraTorDisabled: Boolean
    val logLevelsVCMobile: String

    init {
        callOutServiceEnabled = parseFlag(values["callOutServiceEnabled"])
        callOutServicePrefix = values["callOutServicePrefix"] ?: ""
        mibevoCloudServicesURL = values["mibevoCloudServicesURL"] ?: ""
        values["smsServiceBearerToken"]
        smsServiceCustomTXT = values["smsServiceCustomTXT"] ?: ""
        smsServiceEnabled = parseFlag(values["smsServiceEnabled"])
        epicServiceEnabled = parseFlag(values["epicServiceEnabled"])
        smsServiceForceWebRTC = parseFlag(values["smsServiceForceWebRTC"])
        smsServiceUserCannotChangeTXT = parseFlag(values["smsServiceUserCannotChangeTXT"])
        postCallURL = values["postCallURL"] ?: ""
        snapshotCaptureMobileDisabled = parseFlag(values["snapshotCaptureMobileDisabled"])
        // A missing value counts as enabled
        callQualityIndicatorEnabled = values["callQualityIndicatorEnabled"]?.let(::parseFlag) != false
        postCallSurveyDisabledMobile = parseFlag(values["postCallSurveyDisabledMobile"])
        customizedBackgroundDisabled = parseFlag(values["customizedBackgroundDisabled"])
        pelraTorDisabled = parseFlag(values["pelraTorDisabled"])
        logLevelsVCMobile = values["logLevelsVCMobile"] ?: ""
        callOutServiceCountryCodes = parseCountryCodes("callOutServiceCountryCodes")
        smsServiceCountryCodes = parseCountryCodes("smsServiceCountryCodes")
    }

    /**
     * Extracts boolean value from the value string.
     * Both "1" and "true" (ignoring case) are read as true.
     */
    fun parseFlag(value: String?): Boolean =
        value == "1" || value.equals("true", true)

    /**
     * Splits on ';' and keeps only entries found in Locale.getISOCountries(), which are uppercase
     * two-letter codes, so matching is case-sensitive; for example "US;;us;XX;DE" gives [US, DE].
     * A null or blank value gives an empty list.
     */
    fun parseCountryCodes(key: String): List<String> {
        val value = values[key]
        return if (value.isNullOrBlank()) {
            Logger2.log(Companion, LogLevel2.Debug, "$key: is null or blank")
            emptyList()
        } else {
            val codes = Locale.getISOCountries()
            value.split(";").filter { it.isNotBlank() && codes.contains(it) }.also {
                if (it.isEmpty()) {
                    Logger2.log(Companion, LogLevel2.Debug, "$key: all entries are not valid")
                }
            }
        }
    }

    /**
     * Compares by identity, so only the EMPTY instance itself counts as not loaded; an equal but
     * separately built instance reads as loaded.
     */
    val isLoaded get() = this !== EMPTY

    /**
     * Looks up the two arguments joined together, so ("chat", "2") reads key "chat2", and returns
     * an empty string when the key is absent.
     */
    fun getServiceUrl(serviceName: String, serviceNumber: String): String {
        val url = values[serviceName + serviceNumber] ?: ""
        Logger2.log(Companion, LogLevel2.Debug, "$serviceName: #$serviceNumber, URL: $url")
        return url
    }

    companion object : LogTagged {
        const val TAG = "PortalParameters"

        /**
         * Exposed to Java callers as a static field.
         */
        @JvmField
        val EMPTY = PortalParameters("", false, emptyMap())

        override val logTag get() = TAG
    }
}
