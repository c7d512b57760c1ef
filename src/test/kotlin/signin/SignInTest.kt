package signin

import android.app.Activity
import app.binding.AbstractScreenBinding
import app.binding.DialogSwitchBinding
import app.binding.EulaBinding
import app.binding.LoginTabsBinding
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.koin.core.context.GlobalContext
import app.network.NetworkProvider
import app.mibevo.LoginOutcome
import app.mibevo.messageFor
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import start.AppHarness
import start.AppHarness.bindingOf
import start.AppHarness.idle
import start.AppHarness.shownScreen

/**
 * A new user, from the start, types the portal's address, signs in with a user name and
 * password and lands on the Dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    companion object {
        // Started before the app: its shared HTTP client takes the trusted certificates once.
        lateinit var server: PortalServer

        @JvmStatic
        @BeforeClass
        fun startPortal() {
            server = PortalServer.start()
        }
    }

    // Each test starts the app, whose application starts Koin anew.
    @After
    fun stop() = stopKoin()

    private inline fun <reified B> screen(activity: Activity): B = bindingOf(shownScreen(activity)!!.requireView()) as B

    private lateinit var controller: ActivityController<Activity>

    /** Starts the app with the device permissions granted and its network up. */
    private fun start(): Activity {
        AppHarness.grantDevicePermissions()
        controller = AppHarness.start()
        AppHarness.networkUp(controller.get())
        idle(millis = 1_500)
        return controller.get()
    }

    /** Starts the app, agrees the EULA and goes from LoginPath to the Portal screen. */
    private fun portalScreen(): Activity {
        val activity = start()
        AppHarness.assertShown(screen<EulaBinding>(activity).acceptButton, "Accept")
        screen<EulaBinding>(activity).acceptButton.performClick()
        idle(millis = 1_000)
        // LoginPath: the subtitle is the sign-in link (the button leads guests to their link).
        AppHarness.assertShown(screen<LoginTabsBinding>(activity).subtitleText, "Sign in")
        screen<LoginTabsBinding>(activity).subtitleText.performClick()
        idle(millis = 500)
        assertEquals("Portal", AppHarness.navigationScreen().toString())
        return activity
    }

    /** Types [address] on the Portal screen and continues. */
    private fun continueWith(activity: Activity, address: String) {
        val portal = screen<DialogSwitchBinding>(activity)
        assertEquals("Enter your portal address", portal.urlInput.hint.toString())
        portal.urlInput.setText(address)
        AppHarness.assertShown(portal.button, "Next")
        portal.button.performClick()
        idle(millis = 1_000)
    }

    /** Types the user name and password on the Credentials screen and signs in. */
    private fun signIn(activity: Activity, user: String, password: String) {
        val credentials = screen<AbstractScreenBinding>(activity)
        assertEquals("User name", credentials.searchInput.hint.toString())
        assertEquals("Password", credentials.nameInput.hint.toString())
        credentials.searchInput.setText(user)
        credentials.nameInput.setText(password)
        AppHarness.assertShown(credentials.actionButton, "Sign in")
        credentials.actionButton.performClick()
        idle(millis = 1_500)
    }

    @Test
    fun signInFromTheStartLandsOnTheDashboard() {
        val activity = portalScreen()
        continueWith(activity, server.host())
        assertEquals("Credentials", AppHarness.navigationScreen().toString())
        signIn(activity, "anna", "anna-pass-1")
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }

    @Test
    fun emptyPortalIsRefusedAndAWrongPasswordShowsItsError() {
        val activity = portalScreen()
        continueWith(activity, "")
        assertEquals("Portal", AppHarness.navigationScreen().toString())
        assertEquals(activity.getString(R.string.LOGIN__invalid_portal_alt),
            screen<DialogSwitchBinding>(activity).subtitleText.text.toString())

        continueWith(activity, server.host())
        signIn(activity, "anna", "wrong")
        assertEquals("Credentials", AppHarness.navigationScreen().toString())
        assertEquals(activity.getString(R.string.ERROR__incorrect_username_or_password),
            screen<AbstractScreenBinding>(activity).statusText.text.toString())
    }

    /** The Portal screen's two back icons, each shown with its word, return to LoginPath. */
    @Test
    fun portalBackIconsReturnToLoginPath() {
        val activity = portalScreen()
        press(screen<DialogSwitchBinding>(activity).helpIcon, "Back", "LoginPath")
        screen<LoginTabsBinding>(activity).subtitleText.performClick()
        idle(millis = 500)
        press(screen<DialogSwitchBinding>(activity).icon, "Back", "LoginPath")
    }

    /**
     * On the Credentials screen, help opens its menu (Send report); cancel returns to the Portal screen.
     */
    @Test
    fun credentialsHelpOpensItsMenuAndCancelReturnsToPortal() {
        val activity = portalScreen()
        continueWith(activity, server.host())
        val credentials = screen<AbstractScreenBinding>(activity)
        press(credentials.avatarImage, "Help", "Credentials")
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(menu.isShowing && AppHarness.visibleTexts(menu.contentView) == listOf("Send report"))
        press(credentials.iconImage, "Cancel", "Portal")
    }

    /** Presses [control], shown with its [word], and checks that [screen] then shows. */
    private fun press(control: android.view.View, word: String, screen: String) {
        AppHarness.assertShown(control, word)
        control.performClick()
        idle(millis = 500)
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }

    @Test
    fun aSessionKeptSignedInSignsInAgainAfterARestart() {
        val activity = portalScreen()
        AppHarness.assertShown(screen<DialogSwitchBinding>(activity).toggle, "Keep me signed in")
        screen<DialogSwitchBinding>(activity).toggle.performClick()
        continueWith(activity, server.host())
        signIn(activity, "anna", "anna-pass-1")
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())

        // The process ends and starts again: a new application and activity, the preferences kept.
        controller.pause().stop().destroy()
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        start()
        val session = GlobalContext.get().get<NetworkProvider>().statusFlow.value
        assertEquals("anna.berg", session.userId)
        assertEquals("signed in with the saved access token (LoginMethod.AccessToken)", 5, session.type)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }

    /** A portal whose certificate does not verify, or whose version is not supported, says which. */
    @Test
    fun certificateAndTenantVersionFailuresShowTheirOwnMessage() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.LOGIN__connection_certificate_verification_failed),
            LoginOutcome.CertificateVerificationFailed.messageFor(false).resolve(app))
        assertEquals(app.getString(R.string.LOGIN__connection_unsupported_tenant_version),
            LoginOutcome.UnsupportedTenantVersion.messageFor(false).resolve(app))
    }
}
