/*
 * Reacts to conferences ending, through two coroutine pipelines that start as soon as the object
 * is constructed. Both pair the conference mode with its stats, keep only ById matches, and act
 * once a conference joined at least once reaches Finished. One pipeline logs out when the current
 * auth status asks for logout on hangup. The other pairs the ended conference with the portal
 * custom parameters and opens their post-call survey URL.
 */
package app.mibevo.rooms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import analytics.Analytics
import app.flows.withLatestFrom
import app.logging.log
import app.net.response.PortalParameters
import app.network.ConnectionRepository
import app.network.NetworkProvider
import android.util.Patterns
import app.mibevo.ConferenceState
import app.util.GeneralUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.ConferenceMatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MibevoEndpointBehaviorManager(
    context: Context,
    conferenceManager: ConnectionRepository,
    authManager: NetworkProvider,
    portalParametersManager: MibevoPortalParametersManager,
    analytics: Analytics,
) : KoinComponent {

    /**
     * Collectors run on the main dispatcher, so the startActivity call below happens on the main
     * thread.
     */
    private val scope: CoroutineScope =
        GeneralUtils.createScopeWithDefaults(Dispatchers.Main.immediate)

    init {
        //logout when call was finished
        val finishedSessions = conferenceManager.observeMode()
            .combine(conferenceManager.observeStats(), ::Pair)
            .filter { it.second is ConferenceMatcher.ById }
            .map { it.first }
            .withLatestFrom(authManager.statusFlow)
            .filter {
                // The auth status is sampled at emission time, and statuses whose type is 2 never
                // trigger logout here.
                it.first.state is ConferenceState.Finished
                        && it.first.joinedAtLeastOnce
                        && it.second.type != 2
            }
        scope.launch {
            finishedSessions.collect { mode ->
                if (mode.second.capabilities.endpointBehavior.logoutOnUserHangup) {
                    log(LogLevel2.Debug, "logoutOnUserHangup")
                    authManager.logout(true)
                }
            }
        }

        //open post call survey
        val portalParameters = portalParametersManager.trackPortalCustomParameters()
            .filterNot {
                //drop empty parameters while not logged in
                !authManager.statusFlow.value.state.isLoggedIn && it == PortalParameters.EMPTY
            }
        // The filterNot above keeps EMPTY parameters out while logged out. The
        // distinctUntilChanged compares only conference ids, so repeated Finished emissions for
        // one conference open the survey once, while a new id triggers it again.
        val postCallConferences = conferenceManager.observeMode()
            .combine(conferenceManager.observeStats(), ::Pair)
            .filter { it.second is ConferenceMatcher.ById }
            .map { it.first }
            .withLatestFrom(portalParameters)
            .filter { it.first.joinedAtLeastOnce && it.first.state is ConferenceState.Finished }
            .distinctUntilChanged { old, new -> old.first.id == new.first.id }
        scope.launch {
            postCallConferences.collect {
                val postCallUrl = it.second.postCallURL
                log(LogLevel2.Debug, "postCallSurvey, url = $postCallUrl")
                // A blank URL or one that fails Patterns.WEB_URL launches nothing; only the debug
                // log above records it.
                if (!postCallUrl.isBlank() && Patterns.WEB_URL.matcher(postCallUrl).matches()) {
                    try {
                        log(LogLevel2.Debug, "postCallSurvey, launch")
                        // FLAG_ACTIVITY_NEW_TASK is required because the injected context may not
                        // be an Activity.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(postCallUrl))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        // The event is recorded only if startActivity returned without throwing.
                        analytics.logEvent("Conf", "PostCallSurvey", "Open")
                    } catch (e: Exception) {
                        // Failures such as a missing browser are logged and swallowed, so the
                        // collector keeps handling later conferences.
                        log(
                            LogLevel2.Error,
                            "postCallSurvey, fail to open survey\n${e.message}\n${Log.getStackTraceString(e)}"
                        )
                    }
                }
            }
        }
    }

    /**
     * Supplies the LogTagged tag string for this class.
     */
    companion object : LogTagged {
        override val logTag: String
            get() = "MibevoEndpointBehaviorManager"
    }
}
