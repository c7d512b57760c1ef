/*
 * Turns Firebase analytics collection on or off to follow the remote analyticsEnabled setting, and
 * sets a fixed build_number user property once at construction.
 */
package analytics

import app.logging.log
import app.prefs.RemoteConfigSettings
import app.utils.LogLevel2
import app.utils.LogTagged
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Provides the app's Firebase analytics and keeps its collection state in line with the remote settings.
 */
class AnalyticsEngine(remoteSettings: RemoteConfigSettings) {
    /**
     * Declared above the init block so it is already set when the collector started there first
     * calls setAnalyticsCollectionEnabled.
     */
    val analytics: FirebaseAnalytics = Firebase.analytics
    private class SettingsEmitter(private val engine: AnalyticsEngine) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            AnalyticsEngine.log(LogLevel2.Debug, "analytics enabled state = $value")
            engine.analytics.setAnalyticsCollectionEnabled(value)
        }
    }
    companion object : LogTagged {
        override val logTag = "AnalyticsEngine"
    }

    init {
        // GlobalScope ties this collection to the process rather than to this object, and each
        // analyticsEnabled value is logged and applied in turn.
        GlobalScope.launch(EmptyCoroutineContext) {
            remoteSettings.analyticsEnabled.collect(SettingsEmitter(this@AnalyticsEngine))
        }

        analytics.setUserProperty("build_number", "6077")
    }
}
