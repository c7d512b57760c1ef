package signin

import android.Manifest
import android.content.Intent
import android.net.Uri
import app.binding.EulaBinding
import app.binding.FormBaseBinding
import elvafen.ElvaFenFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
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
 * Issue 7, guest join: the app started from a room link shows the guest screen with the link's
 * name, and joining signs the guest in to the room.
 */
@RunWith(RobolectricTestRunner::class)
class GuestJoinTest {
    companion object {
        // Started before the app: its shared HTTP client takes the trusted certificates once.
        lateinit var server: PortalServer

        @JvmStatic
        @BeforeClass
        fun startPortal() {
            server = PortalServer.start()
        }
    }

    @Test
    fun roomLinkJoinsAsGuest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS
        )
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One"))
        val activity = AppHarness.start(link).get()
        AppHarness.networkUp(activity)
        idle(millis = 1_500)
        (bindingOf(shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        waitForScreen("GuestGeneric")

        val preview = shownScreen(activity)!!.childFragmentManager.findFragmentByTag(ElvaFenFragment.TAG)!!
        val guest = bindingOf(preview.requireView()) as FormBaseBinding
        assertEquals("Guest One", guest.inputText.text.toString())
        guest.submitButton.performClick()
        waitForScreen("ConferenceInCall")
    }

    /** Lets the app run until [screen] shows: the terms of service are asked of the portal on other threads. */
    private fun waitForScreen(screen: String) {
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == screen }
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }
}
