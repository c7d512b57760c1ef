/*
 * Reads Firebase Remote Config once, when the class is constructed, and mirrors three boolean
 * flags and a domain list into state flows. The flows start at the local defaults. The init block
 * applies the settings, registers the boolean and string defaults, then fetches and activates. On
 * success, it overwrites the flags and parses the domains JSON. A failed fetch leaves every flow
 * at its starting value.
 */
package app.prefs

import android.util.Log
import app.utils.LogTagged
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

class RemoteConfigSettings {

    companion object : LogTagged {

        override val logTag: String
            get() = "RemoteSettings"

        val FEATURE_DEFAULTS: Map<String, Boolean> = mapOf(
            "isAnalyticsEnabled" to false,
            "isDirectInCallMsgEnabled" to false,
            "isPostCallSurveyEnabled" to false
        )

        val STRING_DEFAULTS: Map<String, String> = mapOf(
            "postCallSurveyTenantRules" to "{}"
        )
    }

    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    val domains = MutableStateFlow<List<String>>(emptyList())

    /**
     * Starts at false from the defaults map, and the == true comparison also turns a missing key
     * into false.
     */
    val analyticsEnabled = MutableStateFlow(FEATURE_DEFAULTS["isAnalyticsEnabled"] == true)

    val directInCallMsgEnabled =
        MutableStateFlow(FEATURE_DEFAULTS["isDirectInCallMsgEnabled"] == true)

    val postCallSurveyEnabled =
        MutableStateFlow(FEATURE_DEFAULTS["isPostCallSurveyEnabled"] == true)

    init {
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())

        // Defaults for both the boolean and the string settings
        val defaults = mutableMapOf<String, Any>()
            .apply {
                putAll(FEATURE_DEFAULTS)
                putAll(STRING_DEFAULTS)
            }

        remoteConfig.setDefaultsAsync(defaults)

        // The completion listener runs on the Dispatchers.IO executor, so the flow values are set
        // off the main thread.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(Dispatchers.IO.asExecutor()) { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                analyticsEnabled.value = remoteConfig.getBoolean("isAnalyticsEnabled")
                directInCallMsgEnabled.value = remoteConfig.getBoolean("isDirectInCallMsgEnabled")
                postCallSurveyEnabled.value = remoteConfig.getBoolean("isPostCallSurveyEnabled")

                try {
                    // An empty domains string ends the listener early and keeps the current list.
                    val domainsJson =
                        remoteConfig.getString("domains").takeIf { it.isNotEmpty() }
                            ?: return@addOnCompleteListener

                    // Expects a JSON array of objects that each have a domain field, so
                    // [{"domain":"a"},{"domain":"b"}] becomes [a, b]. Any parse error is logged,
                    // and the list stays unchanged, because the list is assigned only after every
                    // element is read.
                    val array = JSONArray(domainsJson)
                    domains.value = (0 until array.length()).mapTo(mutableListOf()) {
                        array.getJSONObject(it).getString("domain")
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Error parsing remote config data", e)
                }
            }
    }
}
