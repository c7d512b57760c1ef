/*
 * Fills the given Koin module in groups. First come base services such as prefs, remote config,
 * the portal API, analytics, permissions and terms, then the MibevoCentral hub. Next are singles
 * that expose its parts, or other singles, under app interfaces, then feature managers and APIs,
 * and last the eager singles. Each single is built once, when first requested, and then shared, so
 * the order of declarations here does not set the order of creation. Dependencies are looked up by
 * type at that moment.
 */
package app.di2

import analytics.Analytics
import analytics.AnalyticsEngine
import analytics.LokiManager
import app.auth2.VexManager
import app.camera2.CameraBackgroundEffectManager
import app.capture2.SnapshotManager
import app.diagnostics.DiagnosticsManager
import app.events.EventManager
import app.externalrequest.ExternalRequestManager
import app.guest.GuestManager
import app.hardwaretest.HardwareTestManager
import app.keepalive.KeepAliveManager
import app.meetings.MeetingsManager
import app.mibevo.portalapi.PortalApi
import app.mibevo.rooms.MibevoEndpointBehaviorManager
import app.mibevo.rooms.MibevoPortalParametersManager
import app.mibevo.rooms.RoomsManager
import app.navigation.NavigationManager
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.DataRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ProfileDataSource
import app.network.ServiceController
import app.network.ViewProvider
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.prefs.RemoteConfigSettings
import app.scope.ClientConfig
import app.scope.MibevoCentral
import app.screenshare.ScreenShareManager
import app.systemstate.SystemStateManager
import com.mibevo.neomobile.bl.analytics.AnalyticsTrackingManager
import crashlytics.CrashlyticsAuthHelper
import hardwaretest.api.HwtApi
import invite.InviteManager
import org.koin.core.module.Module
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.withOptions
import pelrator.PelraTorManager
import ringtone.RingtoneManager
import roomapi.RestRoomApi
import sms.SmsApi
import tos.TosManager
import zaltetor.PelraTorApi

/**
 * Registers every single the app asks Koin for. MibevoCentral builds the SDK managers, and the
 * getters hand them on under the types their users ask for. Singles that nobody asks for but that
 * work on their own (analytics tracking, crash keys, endpoint behaviour, insights) are created
 * when Koin starts.
 */
object AppModuleDefinition : (Module) -> Unit {

    /**
     * As a (Module) -> Unit, the object can be passed wherever a module-building function is
     * expected.
     */
    override fun invoke(module: Module) {
        module.single { PREFSTORE_DEFINITION(this, it) }
        module.single(definition = RemoteConfigSettingsSingleDefinition)
        module.single { SingleDefinitionOne.Instance(this, it) }
        module.single { PortalApiDefinition(this, it) }
        // AnalyticsEngine and PortalApi are named explicitly; both must be resolvable in the graph
        // when Analytics is first requested, or that lookup fails.
        module.single { Analytics(get<AnalyticsEngine>(), get<PortalApi>()) }
        // The bare get() takes its type from the constructor parameter it fills.
        module.single { PermissionsManager(get()) }
        module.single { TosManager(get()) }
        module.single { KeepAliveManagerSingleDefinition(this, it) }
        module.single { SingleDefinitionThree.Instance(this, it) }

        // The hub over the video SDK. Closing it cancels its scope.
        module.single { MibevoCentral(get(), get(), get(), get(), get(), get(), get()) } withOptions { onClose(DisposeEntryAction.Instance) }

        // The type argument sets the key that Koin binds, so each of these singles is found only
        // under the type named here, not under the type its definition returns.
        module.single<ProfileDataSource>(definition = ParticipantsManagerGetter)
        module.single<NetworkState>(definition = ConnectionManagerGetter)
        module.single<ViewProvider>(definition = LocalDevicesManagerGetter)
        module.single<ClientConfig>(definition = ClientScopeGetter)
        module.single<AuthSessionStore>(definition = ModerationManagerGetter)
        module.single<MibevoPortalParametersManager>(definition = PortalParametersManagerGetter)
        module.single<CameraBackgroundEffectManager>(definition = CameraBackgroundEffectManagerGetter)
        // The cast gives the lambda its result type and so the bound type. An object that does not
        // implement that type throws ClassCastException on first resolution, not when the module
        // loads.
        module.single { ConfigGetterOne.Instance(this, it) as NetworkProvider }
        module.single { ConfigGetterTwo.Instance(this, it) as DataRepository }
        module.single { ConfigGetterThree.Instance(this, it) as ContactsRepository }
        module.single { ConfigGetterFour.Instance(this, it) as ContactsManager }
        module.single { ConferenceManagerDefinition(this, it) as ServiceController }
        module.single { MediaManagerDefinition(this, it) as ConnectionRepository }
        // Binds the very instance held as ContactsRepository a second time under RoomsManager, so
        // both lookups share one object, which must implement both types.
        module.single { get<ContactsRepository>() as RoomsManager }
        module.single<EventManager>(definition = RoomStateMonitorDefinition)

        // From here on, the bound type is given as a type argument instead of by a cast, so the
        // lambda's result must conform to it at compile time.
        module.single<GuestManager> { SingleDefinitionFour.Instance(this, it) }
        module.single<NavigationManager>(definition = NavigationManagerSingleDefinition)
        module.single<ExternalRequestManager> { ThreeDependencySingleDefinition(this, it) }
        module.single<DiagnosticsManager> { SingleDefinitionTwo.Instance(this, it) }
        module.single<SmsApi> { SingleDefinition(this, it) }
        module.single<InviteManager> { ContextSingleDefinition(this, it) }
        module.single<MeetingsManager> { MEETINGS_MANAGER_DEFINITION(this, it) }
        module.single<ScreenShareManager> { DATA_SOURCE_DEFINITION(this, it) }
        module.single<HwtApi>(definition = HwtApiSingleDefinition)
        module.single<HardwareTestManager>(definition = HardwareTestManagerSingleDefinition)
        module.single<PelraTorApi>(definition = PelraTorApiSingleDefinition)
        module.single<RestRoomApi>(definition = RestRoomApiSingleDefinition)
        module.single<RingtoneManager>(definition = RingtoneManagerSingleDefinition)
        module.single<VexManager>(definition = VexManagerSingleDefinition)
        module.single<SnapshotManager>(definition = SnapshotManagerSingleDefinition)
        module.single<PelraTorManager>(definition = PelraTorManagerSingleDefinition)
        // With neither a type argument nor a cast, this single is bound under the declared return
        // type of its definition.
        module.single { INTEGRATION_MANAGER_DEFINITION(this, it) }

        // createdAtStart builds these four singles when Koin starts, so an error in their
        // definitions, or in any single they pull in, shows at startup rather than at first use.
        module.single<AnalyticsTrackingManager>(createdAtStart = true) { AnalyticsTrackingManagerDefinition(this, it) }
        module.single<CrashlyticsAuthHelper>(createdAtStart = true, definition = TrackerDefinition)
        module.single<MibevoEndpointBehaviorManager>(createdAtStart = true) { ENDPOINT_BEHAVIOR_MANAGER_DEFINITION(this, it) }
        module.single<LokiManager>(createdAtStart = true) { LOKI_DEFINITION(this, it) }
    }
}
