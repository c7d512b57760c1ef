package signin

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness

/**
 * Guest join: the app started from a room link shows the guest screen with the link's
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
        val (_, guest) = AppHarness.startGuestLink("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One")
        assertEquals("GuestGeneric", AppHarness.navigationScreen().toString())
        assertEquals("Guest One", guest.inputText.text.toString())
        AppHarness.assertShown(guest.submitButton, "Join")
        guest.submitButton.performClick()
        waitForScreen("ConferenceInCall")
    }

    /** Lets the app run until [screen] shows: the terms of service are asked of the portal on other threads. */
    private fun waitForScreen(screen: String) {
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == screen }
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }
}
