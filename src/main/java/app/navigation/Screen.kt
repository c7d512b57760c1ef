/*
 * Lists the app's navigable screens, each tagged with the ScreenGroup that hosts it and able to
 * build its own fragment. Callers pick a constant and call createFragment for a fresh
 * BaseFragment, while group links it to the container that ScreenGroup builds. Twelve screens sit
 * in Auth, one in Home and four in Conference.
 */
package app.navigation

import app.login.credentials.LoginCredentialsFragment
import app.loginauto.LoginAutoFragment
import app.portal.LoginPortalFragment
import app.ui.base.BaseFragment
import app.ui.guestend.GuestEndSessionLobbyFragment
import app.ralvefen.RalveFenFragment
import app.rendafen.RendaFenFragment
import app.ringing.RingingFragment
import reconnection.ReconnectionFragment
import lobby.LobbyRoomFragment
import guestjoin.GuestGenericJoinFragment
import ralletro.RalleTroFragment
import splash.SplashFragment
import com.mibevo.neomobile.ui.auth.eula.EulaFragment
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import com.mibevo.neomobile.ui.auth.saml.LoginSamlFragment
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.home.DashboardFragment

/**
 * The group is internal, so only this module can read it, and it has no default, so every constant
 * must name its group.
 */
enum class Screen(
    internal val group: ScreenGroup,
) {
    Splash(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = SplashFragment()
    },
    Eula(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = EulaFragment()
    },
    AutoLogin(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = LoginAutoFragment()
    },
    LoginPath(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = LoginPathFragment()
    },
    Portal(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = LoginPortalFragment()
    },
    Credentials(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = LoginCredentialsFragment()
    },
    Saml(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = LoginSamlFragment()
    },
    GuestGeneric(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = GuestGenericJoinFragment()
    },
    RalleTro(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = RalleTroFragment()
    },
    RalveFen(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = RalveFenFragment()
    },
    RendaFen(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = RendaFenFragment()
    },
    GuestWaitingSessionLobby(ScreenGroup.Auth) {
        override fun createFragment(): BaseFragment = GuestEndSessionLobbyFragment()
    },
    /**
     * Dashboard is the only Home screen, and ScreenGroup.Home also builds a DashboardFragment as
     * its container, so the group and its one screen produce the same fragment type.
     */
    Dashboard(ScreenGroup.Home) {
        override fun createFragment(): BaseFragment = DashboardFragment()
    },
    ConferenceRinging(ScreenGroup.Conference) {
        override fun createFragment(): BaseFragment = RingingFragment()
    },
    ConferenceInCall(ScreenGroup.Conference) {
        override fun createFragment(): BaseFragment = InCallFragment()
    },
    ConferenceReconnecting(ScreenGroup.Conference) {
        override fun createFragment(): BaseFragment = ReconnectionFragment()
    },
    ConferenceLobby(ScreenGroup.Conference) {
        override fun createFragment(): BaseFragment = LobbyRoomFragment()
    },
    /**
     * The lone semicolon ends the constant list, which Kotlin requires before the member
     * declaration below.
     */
    ;

    /**
     * Adding a constant without overriding this fails to compile, and each override builds a new
     * fragment on every call.
     */
    internal abstract fun createFragment(): BaseFragment
}
