package signin

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * Invite link: a join link with an invocation token waits (GuestWaitingSessionLobby) for the
 * portal's invocation parameters, then shows the guest screen with the name and room they give.
 */
@RunWith(RobolectricTestRunner::class)
class GuestInviteTest : PortalTest() {
    @Test
    fun inviteLinkTakesInvocationParameters() {
        val (_, preview) = AppHarness.startGuestLink("${server.url()}/join/2002?token=invite-2002")
        assertEquals("Guest", preview.inputText.text.toString())
        assertEquals("2002", preview.formState!!.joinRequest!!.roomKey.value)
    }
}
