/*
 * Starts a signed-in activity, opens its settings and presses the log-out button, then checks
 * three separate places: the login state held by the NetworkProvider from Koin's global context,
 * the navigation screen's name, and the fragment the activity shows.
 */
package settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import app.network.NetworkProvider
import org.robolectric.RobolectricTestRunner
import start.AppHarness

/** Settings -> Log out, which shows for a signed-in user, ends the session and the app goes back to the sign-in screens. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    @Test
    fun logOutReturnsToTheSignInScreens() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        val settings = AppHarness.openSettings(activity)
        // The title and subtitle are compared as one pair, so a failure reports both texts at
        // once.
        assertEquals("Anna Berg" to "AB", settings.titleText.text.toString() to settings.subtitleText.text.toString())
        val logOut = settings.actionButton
        AppHarness.assertShown(logOut, "Log out")
        logOut.performClick()
        // The checks below read state only after 1.5 s of idling, not right after the click.
        AppHarness.idle(millis = 1_500)
        assertFalse(GlobalContext.get().get<NetworkProvider>().statusFlow.value.state.isLoggedIn)
        assertEquals("LoginPath", AppHarness.navigationScreen().toString())
        assertTrue(AppHarness.shownScreen(activity) is LoginPathFragment)
    }
}
