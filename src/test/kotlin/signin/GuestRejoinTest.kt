package signin

import android.view.View
import app.binding.PasswordFormBindingBase
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest
import start.AppHarness.bindingOf
import start.AppHarness.shownScreen

/** RendaFen: a guest whose call ended is offered the rejoin screen, which enters the room again. */
@RunWith(RobolectricTestRunner::class)
class GuestRejoinTest : PortalTest() {
    @Test
    fun endedGuestCallRejoins() {
        val (activity, preview) = AppHarness.startGuestLink("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One")
        AppHarness.assertShown(preview.submitButton, "Join")
        preview.submitButton.performClick()
        waitForScreen("ConferenceInCall")
        activity.findViewById<View>(R.id.end_call_button)!!.performClick()
        waitForScreen("RendaFen")

        val rejoin = (bindingOf(shownScreen(activity)!!.requireView()) as PasswordFormBindingBase).submitButton
        AppHarness.assertShown(rejoin, "Join")
        rejoin.performClick()
        waitForScreen("ConferenceInCall")
    }

    private fun waitForScreen(screen: String) {
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == screen }
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }
}
