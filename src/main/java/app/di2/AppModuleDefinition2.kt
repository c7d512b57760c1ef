// ScopeRegistry.rootScopeQualifier is internal to Koin.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import definitions.FactoryDefinitions
import app.rendafen.RendaFenViewModel
import app.speakertest.CameraTestViewModel
import app.speakertest.MicTestViewModel
import app.speakertest.SpeakerTestViewModel
import app.ralvefen.RalveFenViewModel
import app.contacts.ContactsViewModel
import app.moderation2.BreakoutRoomsViewModel
import app.moderation2.RoomChangeModerationPinViewModel
import app.moderation2.RoomChangePasswordViewModel
import app.moderation2.RoomDeleteViewModel
import app.moderation2.RoomDetailsViewModel
import app.search.SearchViewModel
import app.settings.SettingsViewModel
import app.preferences.PreferencesViewModel
import app.devoptions.DevOptionsViewModel
import app.ringing.RingingViewModel
import app.incall.InCallViewModel
import app.chat3.ChatViewModel
import app.chat3.PrivateChatNotificationsViewModel
import app.fecc.FeccViewModel
import app.invite.InviteViewModel
import app.conference.invite2.SearchInviteViewModel
import app.ui.listeners.DevicesInviteViewModel
import app.conference.invite.CallInviteViewModel
import app.conference.sms.SmsInviteViewModel
import app.conference.moderator.ParticipantsViewModel
import app.conference.moderator.SwitchToModeratorViewModel
import app.loginpath.LoginPathViewModel
import app.login.credentials.LoginCredentialsViewModel
import app.portal.LoginPortalViewModel
import auth.AuthViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import com.mibevo.neomobile.ui.auth.eula.EulaViewModel
import contactdetails.ContactDetailsViewModel
import dashboard.DashboardViewModel
import dialout.DialOutViewModel
import elvafen.ElvaFenViewModel
import ralletro.RalleTroViewModel
import guestjoin.GuestGenericJoinViewModel
import integrations.IntegrationsViewModel
import invite.share.ShareInviteViewModel
import lobby.LobbyRoomViewModel
import meetingdetails.MeetingDetailsViewModel
import me.MeetingsViewModel
import reconnection.ReconnectionViewModel
import rooms.RoomsViewModel
import rooms.RoomCreateViewModel
import settings.password.ChangePasswordViewModel
import snapshot.SnapshotViewModel
import torbevik.ChangeNetworkViewModel
import torbevik.TorbevikDetailsViewModel
import torbevik.TorbevikMessageViewModel
import torbevik.TorbevikQrCodeViewModel
import torbevik.WifiListViewModel
import ui.auth.saml.LoginSamlViewModel
import ui.conference.ConferenceViewModel
import chatlist.ChatListViewModel
import dtmf.DtmfViewModel
import breakout.transfer.BreakoutRoomTransferViewModel
import breakout.transfer.EndConferenceViewModel
import breakout.transfer.ModeratorMessageViewModel
import tos.TosViewModel

/**
 * A stateless singleton whose function type matches Koin's Module.() -> Unit, so it can serve as a
 * module declaration. Each call adds its view model factory registrations to whichever module it
 * is given.
 */
object AppModuleDefinition2 : (Module) -> Unit {
    /**
     * Every registration below uses the same root scope qualifier, a null qualifier, Kind.Factory
     * and no secondary types; only the primary class and the definition change. Constructing a
     * BeanDefinition only stores the definition, and its scope lookups run when a view model is
     * resolved. The final registration uses an inline lambda instead of a named object: the scope
     * is its receiver, and get() infers its type from TosViewModel's constructor.
     */
    override fun invoke(module: Module) {
        // Read once and passed to every BeanDefinition, so all of them belong to the root scope
        // rather than to a named scope.
        val qualifier = ScopeRegistry.rootScopeQualifier
        // An object typed (Scope, ParametersHolder) -> T can stand where Koin expects
        // Scope.(ParametersHolder) -> T, because Kotlin treats the receiver as the first
        // parameter. Koin therefore calls invoke with the resolving scope and the lookup's
        // parameters. TenDependencyViewModelDefinition ignores the parameters, so MainViewModel is
        // looked up with none.
        val tenDependencyDefinition = TenDependencyViewModelDefinition
        // The arguments, in order, are: scope qualifier, primary type (the class lookups ask for),
        // qualifier, definition, kind and secondary types. The qualifier is null, so an
        // unqualified lookup matches. Kind.Factory makes Koin run the definition on every lookup,
        // so two lookups give two MainViewModel instances. The empty secondary list means a lookup
        // by a supertype or interface of MainViewModel finds nothing.
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                MainViewModel::class,
                null,
                tenDependencyDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // AuthViewModelDefinition is passed as the object itself, while several later definitions
        // are reached through an Instance member. Either way, the value handed to BeanDefinition
        // is the function Koin calls.
        val authDefinition = AuthViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                AuthViewModel::class,
                null,
                authDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val eulaDefinition = EulaViewModelDefinition.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                EulaViewModel::class,
                null,
                eulaDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // LoginPortalViewModel, LoginCredentialsViewModel and LoginSamlViewModel each get a fresh
        // instance per lookup. If two callers must share one, the first caller has to keep the
        // instance it received and pass it on.
        val loginPortalViewModelDefinition = LoginPortalViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                LoginPortalViewModel::class,
                null,
                loginPortalViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // ViewModelDefinitionOne through ViewModelDefinitionFourteen each appear once in this
        // method, out of numeric order, so the number says nothing about position or registration
        // order.
        val viewModelDefinitionSix = ViewModelDefinitionSix.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                LoginCredentialsViewModel::class,
                null,
                viewModelDefinitionSix,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionEleven = ViewModelDefinitionEleven.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                LoginSamlViewModel::class,
                null,
                viewModelDefinitionEleven,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // ViewModelDefinitionThirteen backs ElvaFenViewModel.
        val viewModelDefinitionThirteen = ViewModelDefinitionThirteen.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ElvaFenViewModel::class,
                null,
                viewModelDefinitionThirteen,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // RalleTroViewModel reads no parameters. All nine arguments must be bound in the
        // scope before the first lookup.
        val nineDependencyDefinition = NineDependencyViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RalleTroViewModel::class,
                null,
                nineDependencyDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // RalveFenViewModel needs TosManager and KeepAliveManager bound before its first
        // lookup.
        val sixDependencyDefinition = SixDependencyViewModelDefinition
        // Besides TosManager and KeepAliveManager, SixDependencyViewModelDefinition also resolves
        // GuestManager, NavigationManager, ConnectionRepository and Analytics. If any of these is
        // unbound, the RalveFenViewModel lookup fails during construction, not at this
        // registration.
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RalveFenViewModel::class,
                null,
                sixDependencyDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // MultiDependencyViewModelFactory is registered under RendaFenViewModel.
        val multiDependencyViewModelFactory = MultiDependencyViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RendaFenViewModel::class,
                null,
                multiDependencyViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // Any parameters a definition reads come only from the caller's lookup; none of these
        // registrations supplies default parameters.
        val viewModelDefinitionOne = ViewModelDefinitionOne.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                DashboardViewModel::class,
                null,
                viewModelDefinitionOne,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // SearchViewModel is bound to ViewModelDefinitionFour, not to SearchViewModelDefinition,
        // which is paired with SettingsViewModel further down.
        val viewModelDefinitionFour = ViewModelDefinitionFour.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SearchViewModel::class,
                null,
                viewModelDefinitionFour,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionSeven = ViewModelDefinitionSeven.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                MeetingsViewModel::class,
                null,
                viewModelDefinitionSeven,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // MeetingDetailsViewModel uses BundleViewModelDefinitionTwo. The numbered Bundle
        // definitions One to Four and the unnumbered BundleViewModelDefinition are each paired
        // with a different view model in this method.
        val bundleViewModelDefinitionTwo = BundleViewModelDefinitionTwo.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                MeetingDetailsViewModel::class,
                null,
                bundleViewModelDefinitionTwo,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionNine = ViewModelDefinitionNine.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ContactsViewModel::class,
                null,
                viewModelDefinitionNine,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionTwelve = ViewModelDefinitionTwelve.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomsViewModel::class,
                null,
                viewModelDefinitionTwelve,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val bundleViewModelDefinitionFour = BundleViewModelDefinitionFour.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomDetailsViewModel::class,
                null,
                bundleViewModelDefinitionFour,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // BundleViewModelDefinition reads a Bundle at parameter index 0, so a RoomDeleteViewModel
        // lookup without that parameter, or with another type first, fails inside the definition.
        // NetworkState and ContactsRepository come from the scope.
        val bundleViewModelDefinition = BundleViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomDeleteViewModel::class,
                null,
                bundleViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // RoomCreateViewModel needs no parameters, only NetworkState and ContactsRepository from
        // the scope.
        val twoDependencyDefinition = TwoDependencyViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomCreateViewModel::class,
                null,
                twoDependencyDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // The definition for RoomChangePasswordViewModel is DetailViewModelDefinition. Its name
        // shares no stem with the class, so this line is where the pairing is visible.
        val detailViewModelDefinition = DetailViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomChangePasswordViewModel::class,
                null,
                detailViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // Lookups of SettingsViewModel run SearchViewModelDefinition, while SearchViewModel itself
        // was bound to ViewModelDefinitionFour above.
        val searchViewModelDefinition = SearchViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SettingsViewModel::class,
                null,
                searchViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // PreferencesViewModel, ContactDetailsViewModel, DevOptionsViewModel, DialOutViewModel and
        // ConferenceViewModel are served by ProfileViewModelDefinition, ReaderViewModelDefinition,
        // LibraryViewModelDefinition, UpdateViewModelDefinition and SourceViewModelDefinition
        // respectively. Only the class in the BeanDefinition decides which lookups reach a
        // definition.
        val profileViewModelDefinition = ProfileViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                PreferencesViewModel::class,
                null,
                profileViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val readerViewModelDefinition = ReaderViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ContactDetailsViewModel::class,
                null,
                readerViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val libraryViewModelDefinition = LibraryViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                DevOptionsViewModel::class,
                null,
                libraryViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val updateViewModelDefinition = UpdateViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                DialOutViewModel::class,
                null,
                updateViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val sourceViewModelDefinition = SourceViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ConferenceViewModel::class,
                null,
                sourceViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val ringingViewModelDefinition = RingingViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RingingViewModel::class,
                null,
                ringingViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val reconnectionViewModelDefinition = ReconnectionViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ReconnectionViewModel::class,
                null,
                reconnectionViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val inCallViewModelDefinition = InCallViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                InCallViewModel::class,
                null,
                inCallViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val participantsViewModelDefinition = ParticipantsViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ParticipantsViewModel::class,
                null,
                participantsViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val chatViewModelDefinition = ChatViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ChatViewModel::class,
                null,
                chatViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // ChatListViewModel is served by SessionViewModelFactory and
        // PrivateChatNotificationsViewModel by EmptyViewModelFactory. The Factory suffix is only
        // part of the object's name; the registration kind still comes from Kind.Factory in the
        // BeanDefinition.
        val sessionViewModelFactory = SessionViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ChatListViewModel::class,
                null,
                sessionViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val emptyViewModelFactory = EmptyViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                PrivateChatNotificationsViewModel::class,
                null,
                emptyViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val singleDependencyViewModelFactory = SingleDependencyViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                DtmfViewModel::class,
                null,
                singleDependencyViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionTwo = ViewModelDefinitionTwo.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SnapshotViewModel::class,
                null,
                viewModelDefinitionTwo,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionFive = ViewModelDefinitionFive.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                FeccViewModel::class,
                null,
                viewModelDefinitionFive,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // EmptyViewModelDefinition is a separate object from EmptyViewModelFactory above, and it
        // is the one bound to IntegrationsViewModel.
        val emptyViewModelDefinition = EmptyViewModelDefinition.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                IntegrationsViewModel::class,
                null,
                emptyViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // ViewModelDefinitionEight backs TorbevikDetailsViewModel.
        val viewModelDefinitionEight = ViewModelDefinitionEight.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                TorbevikDetailsViewModel::class,
                null,
                viewModelDefinitionEight,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionTen = ViewModelDefinitionTen.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ChangeNetworkViewModel::class,
                null,
                viewModelDefinitionTen,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionFourteen = ViewModelDefinitionFourteen.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                WifiListViewModel::class,
                null,
                viewModelDefinitionFourteen,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // TorbevikQrCodeViewModel lookups must supply a Bundle at parameter index 0.
        val torbevikQrCodeViewModelDefinition = TorbevikQrCodeViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                TorbevikQrCodeViewModel::class,
                null,
                torbevikQrCodeViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // TorbevikMessageViewModel lookups also require a Bundle at parameter index 0.
        val torbevikMessageViewModelDefinition = TorbevikMessageViewModelDefinition
        // Besides the Bundle, TorbevikMessageViewModelDefinition takes only Analytics from the
        // scope, while the QR code definition above also resolves TorbevikManager.
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                TorbevikMessageViewModel::class,
                null,
                torbevikMessageViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // This InviteViewModel is the app.invite class. SearchInviteViewModel,
        // DevicesInviteViewModel, CallInviteViewModel, ShareInviteViewModel and SmsInviteViewModel
        // below are separate classes, each with its own registration.
        val threeDependencyViewModelDefinition = ThreeDependencyViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                InviteViewModel::class,
                null,
                threeDependencyViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // SearchInviteViewModel, CallInviteViewModel, ShareInviteViewModel,
        // ChangePasswordViewModel and LobbyRoomViewModel use FeedViewModelDefinition,
        // HistoryViewModelDefinition, FilterViewModelDefinition, CategoryViewModelDefinition and
        // BrowseViewModelDefinition respectively.
        val feedViewModelDefinition = FeedViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SearchInviteViewModel::class,
                null,
                feedViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // SettingsViewModelDefinition is bound to DevicesInviteViewModel, not to
        // SettingsViewModel, which uses SearchViewModelDefinition above.
        val settingsViewModelDefinition = SettingsViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                DevicesInviteViewModel::class,
                null,
                settingsViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val historyViewModelDefinition = HistoryViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                CallInviteViewModel::class,
                null,
                historyViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val filterViewModelDefinition = FilterViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ShareInviteViewModel::class,
                null,
                filterViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // This ChangePasswordViewModel, from settings.password, is a different class from the
        // RoomChangePasswordViewModel registered earlier with DetailViewModelDefinition.
        val categoryViewModelDefinition = CategoryViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ChangePasswordViewModel::class,
                null,
                categoryViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val browseViewModelDefinition = BrowseViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                LobbyRoomViewModel::class,
                null,
                browseViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val smsInviteViewModelDefinition = SmsInviteViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SmsInviteViewModel::class,
                null,
                smsInviteViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val loginPathViewModelDefinition = LoginPathViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                LoginPathViewModel::class,
                null,
                loginPathViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // CameraTestViewModel, MicTestViewModel and SpeakerTestViewModel share the app.speakertest
        // package, but each has its own definition and binding.
        val cameraTestViewModelDefinition = CameraTestViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                CameraTestViewModel::class,
                null,
                cameraTestViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val micTestViewModelDefinition = MicTestViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                MicTestViewModel::class,
                null,
                micTestViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val speakerTestViewModelDefinition = SpeakerTestViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SpeakerTestViewModel::class,
                null,
                speakerTestViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val guestGenericJoinViewModelDefinition = GuestGenericJoinViewModelDefinition
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                GuestGenericJoinViewModel::class,
                null,
                guestGenericJoinViewModelDefinition,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // BreakoutRoomsViewModel uses BundleViewModelFactory, a separate object from
        // BundleViewModelDefinition and from the numbered Bundle definitions.
        val bundleViewModelFactory = BundleViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                BreakoutRoomsViewModel::class,
                null,
                bundleViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // BreakoutRoomTransferViewModel, EndConferenceViewModel and ModeratorMessageViewModel come
        // from the breakout.transfer package. They are served by PairViewModelFactory,
        // DualDependencyViewModelFactory and ViewModelDefinitionThree respectively.
        val pairViewModelFactory = PairViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                BreakoutRoomTransferViewModel::class,
                null,
                pairViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val dualDependencyViewModelFactory = DualDependencyViewModelFactory
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                EndConferenceViewModel::class,
                null,
                dualDependencyViewModelFactory,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        val viewModelDefinitionThree = ViewModelDefinitionThree.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                ModeratorMessageViewModel::class,
                null,
                viewModelDefinitionThree,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // RoomChangeModerationPinViewModel takes BundleViewModelDefinitionOne, and
        // BundleViewModelDefinitionThree follows just below for SwitchToModeratorViewModel.
        val bundleViewModelDefinitionOne = BundleViewModelDefinitionOne.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                RoomChangeModerationPinViewModel::class,
                null,
                bundleViewModelDefinitionOne,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // SwitchToModeratorViewModel is the last registration that goes through a named definition
        // object; the TosViewModel entry after it builds its instance inline.
        val bundleViewModelDefinitionThree = BundleViewModelDefinitionThree.Instance
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                SwitchToModeratorViewModel::class,
                null,
                bundleViewModelDefinitionThree,
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
        // TosViewModel (the terms screen) is built from the TosManager single.
        FactoryDefinitions.register(
            BeanDefinition(
                qualifier,
                TosViewModel::class,
                null,
                { TosViewModel(get()) },
                Kind.Factory,
                emptyList(),
            ),
            module,
        )
    }
}
