package signin

import android.app.Activity
import android.content.Intent
import app.binding.DialogSwitchBinding
import app.binding.EulaBinding
import app.binding.LoginTabsBinding
import com.mibevo.MibevoClient.StandIn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppHarness
import start.PortalTest
import start.AppHarness.bindingOf
import start.AppHarness.idle
import start.AppHarness.shownScreen

/**
 * SAML: a portal whose auth types say SAML leads from the Portal screen to the Saml screen,
 * which opens the portal's SAML page in the browser; the token the page hands back signs the user in.
 */
@RunWith(RobolectricTestRunner::class)
class SamlSignInTest : PortalTest() {
    @After
    fun stop() {
        StandIn.capabilities.remove("samlLogin")
        stopKoin()
    }

    private inline fun <reified B> screen(activity: Activity): B = bindingOf(shownScreen(activity)!!.requireView()) as B

    @Test
    fun samlPageTokenSignsIn() {
        StandIn.capabilities.put("samlLogin", true)
        AppHarness.grantDevicePermissions()
        val controller = AppHarness.start()
        val activity = controller.get()
        AppHarness.networkUp(activity)
        idle(millis = 1_500)
        AppHarness.assertShown(screen<EulaBinding>(activity).acceptButton, "Accept")
        screen<EulaBinding>(activity).acceptButton.performClick()
        idle(millis = 1_000)
        AppHarness.assertShown(screen<LoginTabsBinding>(activity).subtitleText, "Sign in")
        screen<LoginTabsBinding>(activity).subtitleText.performClick()
        idle(millis = 500)
        assertEquals("Enter your portal address", screen<DialogSwitchBinding>(activity).urlInput.hint.toString())
        screen<DialogSwitchBinding>(activity).urlInput.setText(server.host())
        AppHarness.assertShown(screen<DialogSwitchBinding>(activity).button, "Next")
        screen<DialogSwitchBinding>(activity).button.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "Saml" }
        assertEquals("Saml", AppHarness.navigationScreen().toString())

        // The browser opens the SAML page; the user signs in there and the page sends it back to the app.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(page.dataString!!)
                .post(FormBody.Builder().add("userName", "anna").add("password", "anna-pass-1").build()).build()
        ).execute()
        controller.newIntent(Intent.parseUri(answer.header("Location"), Intent.URI_INTENT_SCHEME))
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "Dashboard" }
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }
}
