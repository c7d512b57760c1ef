/*
 * Builds analytics events from app, login, hardware-test and conference activity and hands them to
 * the engine's analytics logger. Each track method turns its input into a label and an optional
 * payload, then calls logEvent. logEvent adds the tenant host and an auth type name, taken from
 * the mutable currentPortal and authTypeCode. updatePortal keeps currentPortal in step and, when
 * the portal really changes, fetches and logs the portal version in the background.
 * trackScreenVisited remembers the last screen, so repeated visits to the same screen are logged
 * once.
 */
package analytics

import android.os.Bundle
import events.AuthenticationType
import events.ContactCallType
import events.DialogAction
import events.DisplayLabel
import events.EpicPostResult
import events.ExamState
import events.HardwareTestEvent
import events.LaunchSource
import events.LobbyRoomState
import events.MediaUserAction
import events.AnalyticsEvent
import events.JoinResult
import events.MediaStateKind
import events.ModerationEvent
import events.SamlWaitAction
import events.OutVideoPref
import events.PortalLoginResult
import events.ReconnectState
import events.RoomType
import app.externalrequest.Destination
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.MibevoPortal
import app.mibevo.portalapi.PortalApi
import app.mibevo.portalapi.fetchPortalVersion
import app.speakertest.CameraTestFragment
import app.speakertest.MicTestFragment
import app.speakertest.SpeakerTestFragment
import app.rendafen.RendaFenFragment
import app.portal.LoginPortalFragment
import app.login.credentials.LoginCredentialsFragment
import app.contacts.ContactsFragment
import app.moderation2.BreakoutRoomsFragment
import app.settings.SettingsFragment
import chatlist.ChatListFragment
import dialout.DialOutFragment
import reconnection.ReconnectionFragment
import elvafen.ElvaFenFragment
import rooms.RoomsFragment
import contactdetails.ContactDetailsFragment
import contactdetails.EndpointDetailsFragment
import meetingdetails.MeetingDetailsFragment
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment
import com.mibevo.neomobile.ui.home.search.SearchFragment
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import com.mibevo.neomobile.ui.home.rooms.details.RoomDetailsFragment
import java.util.Locale
import kotlin.reflect.KClass
import mappers.toCallEndReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both constructor values are kept for the object's lifetime; in this class only updatePortal uses
 * portalApi.
 */
class Analytics(
    private val analyticsEngine: AnalyticsEngine,
    private val portalApi: PortalApi) {
    /**
     * Starts null, so the first non-null screen passed to trackScreenVisited is always logged.
     */
    var currentScreen: String? = null
    companion object {
        @JvmField
        val allowedKeys = setOf(
            "dispName",
            "tc",
            "chat",
            "welcomePage",
            "rejoinScr",
            "share",
            "leftPanel",
            "micMuteCntrl",
            "camMuteCntrl",
            "muteMicOnJoin",
            "muteCameraOnJoin",
            "extDataType",
            "wrvc",
            "wrac",
            "wrbc",
            "tyto",
            "type",
            "hwt",
            "hwtStrictMode"
        )

        /**
         * Keys are exact fragment classes, so a lookup with a subclass's KClass finds no entry.
         */
        @JvmField
        val screenNames: Map<KClass<*>, String> = mapOf(
            Pair(ElvaFenFragment::class, "guestJoin"),
            Pair(RendaFenFragment::class, "rendaFen"),
            Pair(LoginPortalFragment::class, "portal"),
            Pair(LoginCredentialsFragment::class, "regularLogin"),
            Pair(RoomsFragment::class, "roomList"),
            Pair(RoomDetailsFragment::class, "roomDetails"),
            Pair(ContactsFragment::class, "contactList"),
            Pair(ContactDetailsFragment::class, "contactDetails"),
            Pair(MeetingsFragment::class, "meetingList"),
            Pair(MeetingDetailsFragment::class, "meetingDetails"),
            Pair(EndpointDetailsFragment::class, "endpointDetails"),
            Pair(SearchFragment::class, "search"),
            Pair(SettingsFragment::class, "settings"),
            Pair(PreferencesFragment::class, "preferences"),
            Pair(ChangePasswordFragment::class, "profileDetails"),
            Pair(DialOutFragment::class, "dialout"),
            Pair(InCallFragment::class, "conference"),
            Pair(ParticipantsFragment::class, "participantList"),
            Pair(ReconnectionFragment::class, "reconnect"),
            Pair(LoginPathFragment::class, "welcomeScreen"),
            Pair(SpeakerTestFragment::class, "hwtSpeakerTest"),
            Pair(MicTestFragment::class, "hwtMicTest"),
            Pair(CameraTestFragment::class, "hwtCameraTest"),
            Pair(BreakoutRoomsFragment::class, "breakoutRoomsList"),
            Pair(ChatListFragment::class, "chatList")
        )
    }


    /**
     * Volatile, so a portal set on one thread is seen by logEvent's default argument on any other
     * thread.
     */
    @Volatile
    var currentPortal: MibevoPortal? = null

    /**
     * Read on every logEvent; only 2 to 9 map to names, and any other value is reported as "None".
     */
    @Volatile
    var authTypeCode = 0

    /**
     * The portal default is read at each call, so callers that pass nothing get whatever portal is
     * current at that moment.
     */
    fun logEvent(category: String, action: String, label: String, payload: String = "", portal: MibevoPortal? = currentPortal) {
        val bundle = Bundle()

        bundle.putString("Category", category)
        bundle.putString("Action", action)
        bundle.putString("Label", label)
        bundle.putString("Payload", payload)
        // Lowercased with Locale.ROOT so the result doesn't depend on the device language; with no
        // portal the tenant is an empty string.
        bundle.putString("Tenant", portal?.host?.lowercase(Locale.ROOT) ?: "")

        // For example, authTypeCode 5 gives "AccessToken", while 0 or 1 fall to the else branch
        // and give "None".
        val authType: String = when (authTypeCode) {
            3 -> {
                "ExtData"
            }
            4 -> {
                "Regular"
            }
            5 -> {
                "AccessToken"
            }
            2 -> {
                "Guest"
            }
            6 -> {
                "Saml"
            }
            7 -> {
                "Cac"
            }
            8 -> {
                "RefreshToken"
            }
            9 -> {
                "TenantToken"
            }
            else -> {
                "None"
            }
        }
        bundle.putString("AuthType", authType)
        // Category and action are joined with an underscore, so "Conf" and "JoinResult" become
        // "Conf_JoinResult"; the same pair is also kept separately in the bundle.
        val eventName = "${category}_$action"
        analyticsEngine.analytics.logEvent(eventName, bundle)

    }

    /**
     * Only a portal that differs by equals from the current one is stored; passing null clears it
     * without starting any fetch.
     */
    fun updatePortal(portal: MibevoPortal?)
    {
        if (currentPortal != portal) {
            currentPortal = portal
            portal?.also {
                // Runs in GlobalScope on the IO dispatcher, so the fetch is not tied to the
                // caller's lifetime. The version is logged without a portal argument, so its
                // tenant is whichever portal is current when the fetch finishes.
                GlobalScope.launch {
                    val portalVersion: String = withContext(Dispatchers.IO) {
                        portalApi.fetchPortalVersion(it)
                    }
                    // An empty version result logs nothing.
                    if (portalVersion.isNotEmpty()) {
                        logEvent("Login", "PortalVersion", portalVersion)
                    }
                }
            }
        }
    }

    fun trackAppLaunch(launchSource: LaunchSource, request: Destination.JoinRoom, portal: MibevoPortal?) {
        // For example, RoomLink with source 4 gives the payload "appLink"; any other launch source
        // gives an empty payload, and request is not read.
        val linkType = when (launchSource) {
            LaunchSource.RoomLink -> {
                // The request's source code picks the type. Codes outside 1 to 5 give an empty
                // payload.
                when(request.source) {
                    1 -> {
                        "notSupportedLink"
                    }
                    2 -> {
                        "intent"
                    }
                    3 -> {
                        "appSchema"
                    }
                    4 -> {
                        "appLink"
                    }
                    5 -> {
                        "dynamicLink"
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                ""
            }
        }
        // The portal is passed explicitly, so the tenant comes from the argument rather than
        // currentPortal.
        logEvent("App", "Launch", launchSource.label, linkType, portal)
    }

    fun trackBreakoutTransferResult(conference: Conference)
    {
        val conferenceState = conference.state
        // InCall and both lobby states count as a successful transfer, and Finished is mapped to a
        // call end reason from its result; every other state yields null.
        val breakoutTransferResult = when {
            conferenceState is ConferenceState.InCall
                    || conferenceState is ConferenceState.LobbyEntering
                    || conferenceState is ConferenceState.LobbyWaiting -> {
                JoinResult.Success
            }
            conferenceState is ConferenceState.Finished -> {
                conferenceState.result.toCallEndReason()
            }
            else -> {
                null
            }
        }

        // Null means the state was neither joined nor finished, so no event is sent.
        breakoutTransferResult?.let {reason->
            logEvent("Conf", "BrTransferResult", reason.label)
        }
    }

    fun trackDeviceChanges(action: MediaUserAction)
    {
        logEvent("Conf", "DeviceChanges", action.label)
    }

    fun trackRoomType(roomType: RoomType)
    {
        logEvent("Conf", "RoomType", roomType.label)
    }

    fun trackForegroundState(type:String)
    {
        logEvent("App", "ForegroundState", type)
    }

    fun trackGuestLinkPinDialog(action: DialogAction)
    {
        logEvent("Conf", "GuestLinkPinDialog", action.label)
    }


    /**
     * Turns true into "yes" and false into "no".
     */
    fun formatBoolean(b: Boolean): String {
        return if (b) {
            "yes"
        } else {
            "no"
        }
    }

    fun trackExamState(state: ExamState)
    {
        val eventAction = "ExamState"
        val label = state.label
        logEvent("Tyto", eventAction,label)
    }

    fun trackPairing(state: AnalyticsEvent)
    {
        val eventAction = "Pairing"
        val label = state.label
        logEvent("Tyto", eventAction,label)
    }

    /**
     * An explicit portal, even null, overrides currentPortal; null gives an empty tenant.
     */
    fun trackEpicPostResults(result: EpicPostResult, portal: MibevoPortal?)
    {
        logEvent("Hwt", "EpicPostResults", result.label, portal = portal)
    }

    fun trackTestAction(testAction: HardwareTestEvent)
    {
        logEvent("Hwt", "TestAction", testAction.label)
    }

    fun trackTestResult(text: String, portal: MibevoPortal?)
    {
        logEvent("Hwt", "TestResult", text, portal = portal)
    }

    fun trackJoinDeviceState(state: MediaStateKind)
    {
        logEvent("Conf", "JoinDeviceState", state.label)
    }

    fun trackLobbyRoom(state: LobbyRoomState)
    {
        logEvent("Conf", "LobbyRoom", state.label)
    }

    /**
     * Defaults to currentPortal, like logEvent, but callers can name another portal.
     */
    fun trackJoinRequest(type: ContactCallType, portal: MibevoPortal? = currentPortal)
    {
        logEvent("Conf", "JoinRequest", type.label, portal = portal)
    }

    /**
     * A roomPortal without a web URL gives "unknown". Otherwise the payload is "sameTenant" when
     * roomPortal equals portal and "crossTenant" when it doesn't, including when portal is null.
     */
    fun trackJoinResult(result: String, roomPortal: MibevoPortal, portal: MibevoPortal?) {
        val payload = if (!roomPortal.isWebUrl) {
            "unknown"
        } else if (roomPortal != portal) {
            "crossTenant"
        } else {
            "sameTenant"
        }
        // The tenant here comes from portal, not roomPortal.
        logEvent("Conf", "JoinResult", result, payload, portal)
    }

    fun trackDisplayEvent(label: DisplayLabel, portal: MibevoPortal?) {
        logEvent("Rtg", "DisplayEvent", label.label, portal = portal)
    }

    fun trackPortalLoginRequest(authType: AuthenticationType, portal: MibevoPortal?) {
        logEvent("Login", "PortalLoginRequest", authType.label, portal = portal)
    }

    fun trackAuthenticationType(authType: AuthenticationType) {
        logEvent("PortalScr", "AuthenticationType", authType.label)
    }

    fun trackOutVideoPref(pref: OutVideoPref) {
        logEvent("Conf", "OutVideoPref", pref.label)
    }

    fun trackModeration(type: ModerationEvent)
    {
        logEvent("Conf", "Moderation", type.label)
    }

    fun trackPortalLoginResult(result: PortalLoginResult) {
        logEvent("Login", "PortalLoginResult", result.label)
    }

    fun trackReconnect(state: ReconnectState) {
        logEvent("Conf", "Reconnect", state.label)
    }

    fun trackSamlWaitAction(action: SamlWaitAction) {
        logEvent("SamlScr", "SamlWaitAction", action.label)
    }

    /**
     * Null screens are ignored, and a screen equal to currentScreen is not logged again; for
     * example, "search", "search", "settings" logs two events.
     */
    fun trackScreenVisited(screen: String?) {
        if (screen != null && currentScreen != screen) {
            // Updated before logging, so the next call compares against this screen.
            currentScreen = screen
            logEvent("App", "ScreenVisited", screen)
        }
    }
}
