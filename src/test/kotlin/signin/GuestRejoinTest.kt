/*
 * Covers the rejoin screen in two ways. One test drives a guest from a link into the call, ends it
 * with the end-call button, and rejoins from the RendaFen screen that follows. The other builds
 * GuestEnterAgainActivity directly and checks that a second intent, delivered through newIntent,
 * replaces the text the first one set. Both wait on AppHarness's navigation screen and read
 * controls through view bindings.
 */
package signin

import android.content.Intent
import android.view.View
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import app.binding.PasswordFormBindingBase
import com.mibevo.neomobile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest
import start.AppHarness.bindingOf
import start.AppHarness.shownScreen

/** RendaFen: a guest whose call ended is offered the rejoin screen, which enters the room again. */
@RunWith(RobolectricTestRunner::class)
class GuestRejoinTest : PortalTest() {
    /**
     * Koin is stopped after each test so that the next app start can start it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun endedGuestCallRejoins() {
        val (activity, preview) = AppHarness.startGuestLink("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One")
        AppHarness.assertShown(preview.submitButton, "Join")
        preview.submitButton.performClick()
        waitForScreen("ConferenceInCall")
        activity.findViewById<View>(R.id.end_call_button)!!.performClick()
        waitForScreen("RendaFen")

        // The rejoin screen's binding is read from the shown fragment's view; its submit button is
        // the Join control.
        val rejoin = (bindingOf(shownScreen(activity)!!.requireView()) as PasswordFormBindingBase).submitButton
        AppHarness.assertShown(rejoin, "Join")
        rejoin.performClick()
        waitForScreen("ConferenceInCall")
    }

    private fun waitForScreen(screen: String) {
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == screen }
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }

    /** The rejoin screen, brought back by a guest link for another room after a reconnect, reads that link. */
    @Test
    fun rejoinScreenReadsTheGuestLinkItIsBroughtBackWith() {
        // Builds the rejoin intent. Only the room key and the reconnect flag differ between the
        // two links, so the text change follows from them.
        fun link(roomKey: String, reconnect: Boolean) = Intent(RuntimeEnvironment.getApplication(), GuestEnterAgainActivity::class.java).also {
            GuestEnterAgainActivity.putGuestExtras(it, "Guest One", "", server.url(), reconnect, roomKey, "", "", true,
                null, "Room", "", false, false, false, false)
        }
        val rejoin = Robolectric.buildActivity(GuestEnterAgainActivity::class.java, link("1001", false)).setup()
        AppHarness.idle()
        assertEquals(rejoin.get().getString(R.string.ROOMLINK__you_can_rejoin_call), rejoin.get().rejoinText.text.toString())
        // newIntent hands the second link to the already running activity, as when it is brought
        // back, instead of building a new one.
        rejoin.newIntent(link("1002", true))
        AppHarness.idle()
        assertEquals(rejoin.get().getString(R.string.REJOINGUEST__after_reconnect), rejoin.get().rejoinText.text.toString())
    }
}
