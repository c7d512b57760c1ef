/*
 * Reports session, guest-join, conference, speaker-route, caption and bandwidth changes to
 * analytics. The init block builds flows from the injected managers and hands each one to a small
 * collector. Each collector is launched in its own coroutine on one main-thread scope. Most
 * conference-based flows share `stateChanges`, which passes a conference only when its state class
 * changes. The bandwidth collector writes into sample lists owned by the manager and reads them
 * back when a conference finishes.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import pelrator.CaptionState
import app.device.LocalSpeakerDevice
import events.ClosedCaptioningAction
import events.MediaUserAction
import events.PortalLogoutResult
import app.guest.GuestSession
import app.incall.ConnectionQuality
import app.flows.withPrevious
import app.mibevo.rooms.MibevoPortalParametersManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ViewProvider
import app.guest.GuestManager
import pelrator.PelraTorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import app.mibevo.AvailableResourcesModel
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.LoginState
import app.mibevo.LogoutReason
import app.mibevo.MibevoSession
import kotlin.coroutines.Continuation

/**
 * Reports to analytics what happens to the session, the guest join, the conference and the local
 * devices, for as long as the app runs.
 */
class AnalyticsTrackingManager(
    analytics: Analytics,
    authManager: NetworkProvider,
    conferenceManager: ConnectionRepository,
    portalParametersManager: MibevoPortalParametersManager,
    guestManager: GuestManager,
    localDevicesManager: ViewProvider,
    pelraTorManager: PelraTorManager,
) {
    /**
     * `Main.immediate` keeps every collector on the main thread, so the shared sample lists are
     * never touched from two threads at once. `SupervisorJob` keeps one failing collector from
     * cancelling the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Bandwidth samples collected during a conference, averaged when it finishes
    private var sendBandwidths = mutableListOf<Int>()
    /**
     * Both lists are appended together and cleared together, so they always have the same length.
     * That is why only the send list is checked for emptiness.
     */
    private var receiveBandwidths = mutableListOf<Int>()

    /**
     * Emits whenever either the guest or the login flow changes. A joinable guest session takes
     * priority over the login state when choosing the analytics portal.
     */
    class ConnectionStateCollector(
        private val state: Flow<Pair<GuestSession, MibevoSession>>,
        private val analytics: Analytics
    ) {
        suspend fun CoroutineScope.collectConnectionState() {
            state.collect { (guestSession, mibevoSession) ->

                if (guestSession.isJoinable) {

                    analytics.updatePortal(guestSession.joinRequest.portal)

                } else if (!mibevoSession.state.isLoggedIn) {

                    // A session that is not joinable but is logged in leaves the portal untouched
                    // here. `PortalLogoutCollector` sets the portal in that case.
                    analytics.updatePortal(null)
                }
            }
        }
    }

    /**
     * Only the state class is compared. Two InCall states with different contents count as equal,
     * so `distinctUntilChanged` drops the second one.
     */
    private object SameStateClassComparator : (Conference, Conference) -> Boolean {
        override fun invoke(old: Conference, new: Conference): Boolean {
            return old.state::class == new.state::class
        }
    }

    /**
     * The continuation argument is ignored, and every caller in this class passes null for it.
     */
    private object PairFactory2 : (Conference, LocalSpeakerDevice, Continuation<*>?) -> Pair<Conference, LocalSpeakerDevice> {
        override fun invoke(
            first: Conference,
            second: LocalSpeakerDevice,
            continuation: Continuation<*>?
        ) = Pair(first, second)
    }

    class SpeakerRouteCollector(
        private val state: Flow<Pair<Conference, LocalSpeakerDevice>>,
        private val analytics: Analytics
    ) {

        /**
         * Reports only while the conference is live. The type is lowercased first, so "SCO" maps
         * to `SystemAudioBluetooth`, and any unlisted type maps to `SystemAudioUnknown`. A new
         * conference value while live reports the current route again, because the combined flow
         * is not deduplicated.
         */
        suspend fun CoroutineScope.collectSpeakerRoutes() {
            state
                .filter { it.first.state.isLive }
                .mapLatest { it.second.speaker.type.lowercase() }
                .mapLatest { deviceName ->
                    when (deviceName) {
                        "speaker" -> MediaUserAction.SystemAudioSpeaker
                        "headset" -> MediaUserAction.SystemAudioHeadsets
                        "headphones" -> MediaUserAction.SystemAudioHeadphones
                        "sco" -> MediaUserAction.SystemAudioBluetooth
                        "usb" -> MediaUserAction.SystemAudioUsb
                        else -> MediaUserAction.SystemAudioUnknown
                    }
                }
                .collect { deviceName -> analytics.trackDeviceChanges(deviceName) }

        }
    }

    class PelraTorCollector(
        private val state: Flow<CaptionState>,
        private val analytics: Analytics
    ) {

        suspend fun collectPelraTor() {
            // The comparison is by identity with the `Active` object. Every other caption state is
            // reported as `UserPelraTorOff`.
            state.mapLatest { it === CaptionState.Active }
                .mapLatest { isActive -> if (isActive) ClosedCaptioningAction.UserPelraTorOn else ClosedCaptioningAction.UserPelraTorOff }
                .collect { value -> analytics.logEvent("Conf", "PelraTor", value.label) }
        }
    }

    class BandwidthCollector(
        private val state: Flow<Pair<Conference, AvailableResourcesModel>>,
        private val manager: AnalyticsTrackingManager,
        private val analytics: Analytics
    ) {

        /**
         * This is an identity check. The same resource instance re-emitted alongside a new
         * conference value is sampled only once, while a new instance with equal numbers is
         * sampled again.
         */
        private var lastBandwidth: AvailableResourcesModel? = null
        private var wasFinished = false

        suspend fun CoroutineScope.collectBandwidth() = state.collect { (conference, bandwidth) ->

            manager.run {

                if (bandwidth !== lastBandwidth) {
                    lastBandwidth = bandwidth
                    sendBandwidths.add(bandwidth.bandwidthSend)
                    receiveBandwidths.add(bandwidth.bandwidthReceive)
                }

                // Averages are logged once per finish, and only when samples were collected.
                val isFinished = conference.state is ConferenceState.Finished
                // This is true only on the transition into Finished. For InCall, Finished,
                // Finished, the averages are logged once. A later InCall followed by Finished logs
                // again, provided new samples arrived in between.
                val firstFinish = isFinished && !wasFinished
                wasFinished = isFinished
                if (firstFinish && sendBandwidths.isNotEmpty()) {

                    // The average is truncated toward zero before scoring. For example, samples 3
                    // and 4 average 3.5, which becomes 3 and is then passed to
                    // `ConnectionQuality.fromScore`.
                    val avgSend = sendBandwidths.average().toInt().let { ConnectionQuality.fromScore(it) }
                    val avgRecv = receiveBandwidths.average().toInt().let { ConnectionQuality.fromScore(it) }

                    analytics.logEvent("Conf", "AverageSendingBandwidth", avgSend.name.lowercase())
                    analytics.logEvent("Conf", "AverageReceivingBandwidth", avgRecv.name.lowercase())

                    // Clearing both lists makes the next conference average only its own samples.
                    sendBandwidths.clear()
                    receiveBandwidths.clear()
                }
            }
        }
    }

    /**
     * Only the conference half of the pair is kept after filtering, through `map { it.first }`.
     */
    private object PairWithSourceFactory : (Conference, ConferenceMatcher, Continuation<*>?) -> Pair<Conference, ConferenceMatcher> {

        override fun invoke(
            first: Conference,
            second: ConferenceMatcher,
            continuation: Continuation<*>?
        ) = Pair(first, second)
    }

    /**
     * Guest sessions count as unchanged while their joinability stays the same, so other changes
     * to the join request are not re-emitted.
     */
    private object SameActiveComparator : (GuestSession, GuestSession) -> Boolean {
        override fun invoke(old: GuestSession, new: GuestSession) = old.isJoinable == new.isJoinable
    }

    class PortalLogoutCollector(
        private val state: Flow<MibevoSession>,
        private val analytics: Analytics
    ) {
        suspend fun CoroutineScope.collectPortalLogout() = state.collect { session ->
            when (session.state) {
                is LoginState.LoggedIn -> {
                    analytics.updatePortal(session.portal)
                    analytics.authTypeCode = session.type
                }
                is LoginState.NotLoggedIn -> {
                    // The auth type code is reset on every logout. A session of type 2 skips
                    // clearing the portal and skips logging a logout reason.
                    analytics.authTypeCode = 1
                    if (session.type != 2) {
                        analytics.updatePortal(null)
                        // `LogoutReason.None` yields null and logs nothing. Any reason not listed
                        // is logged as `UnknownError`.
                        when (session.logoutReason) {
                            LogoutReason.LoggedOut -> PortalLogoutResult.UserLogout
                            LogoutReason.InvalidAuth -> PortalLogoutResult.Expired
                            LogoutReason.None -> null
                            else -> PortalLogoutResult.UnknownError
                        }?.let { result -> analytics.logEvent("Login", "PortalLogout", result.label) }
                    }
                }
                // A login in progress reports nothing until it ends.
                LoginState.LoginInProgress -> Unit
            }
        }
    }

    /**
     * The sample lists are declared above this block, so they already exist when
     * `BandwidthCollector` receives the manager. Each collector runs independently, so launch
     * order does not order their events.
     */
    init {
        val sessions = authManager.statusFlow
        // Conferences matched by id, as the other screens follow them
        val conferences = SessionFilteredFlow(
            combine(conferenceManager.observeMode(), conferenceManager.observeStats()) { conference, matcher ->
                PairWithSourceFactory(conference, matcher, null)
            }
        ).map { it.first }
        // This deduplicated stream feeds the conference-state, lobby, post-call-survey and
        // device-change collectors.
        val stateChanges = conferences.distinctUntilChanged(SameStateClassComparator)
        val portalParameters = portalParametersManager.trackPortalCustomParameters()

        // The guest flow is deduplicated by joinability before combining. A repeated join request
        // therefore only re-reports the portal when the login flow emits.
        with(ConnectionStateCollector(
            combine(guestManager.sessionState.distinctUntilChanged(SameActiveComparator), sessions, ::Pair),
            analytics
        )) { scope.launch { collectConnectionState() } }
        with(PortalLogoutCollector(sessions, analytics)) { scope.launch { collectPortalLogout() } }
        with(SpeakerRouteCollector(
            combine(conferences, localDevicesManager.getSpeakerFlow()) { conference, speaker ->
                PairFactory2(conference, speaker, null)
            },
            analytics
        )) { scope.launch { collectSpeakerRoutes() } }
        // Null resource events are dropped, so `combine` waits for the first real sample before
        // pairing it with conferences.
        with(BandwidthCollector(
            combine(conferences, conferenceManager.observeEvents().filterNotNull(), ::Pair),
            this@AnalyticsTrackingManager,
            analytics
        )) { scope.launch { collectBandwidth() } }
        scope.launch { PelraTorCollector(pelraTorManager.trackState(), analytics).collectPelraTor() }
        // `withPrevious` gives the collector each state change together with the one before it.
        scope.launch { ConferenceStateCollector(stateChanges.withPrevious(), analytics).collect(this) }
        scope.launch { LobbyStateCollector(NonDefaultStateFlow(stateChanges), analytics).collect(this) }
        scope.launch { PChatCollector(EnabledStateFlow(sessions), analytics).collect(this) }
        scope.launch {
            PostCallSurveyCollector(
                FilteredConnectedFlow(combine(stateChanges, portalParameters, ::Pair)),
                analytics,
                authManager
            ).collect(this)
        }
        // Device changes are forwarded only while the conference state is InCall.
        scope.launch {
            DeviceChangesCollector(
                combine(stateChanges, portalParameters, ::Pair).filter { it.first.state is ConferenceState.InCall },
                analytics
            ).collect(this)
        }
    }
}
