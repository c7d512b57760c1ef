package signin

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/** A dynamic link opens the join of the room link it carries (ExternalRequestManager.resolveDynamicLink). */
@RunWith(RobolectricTestRunner::class)
class DynamicLinkTest : PortalTest() {
    @Test
    fun dynamicLinkOpensTheJoin() {
        val room = "${server.url()}/join/2002?token=invite-2002"
        val (_, preview) = AppHarness.startGuestLink("${server.url()}/links?link=${Uri.encode(room)}")
        assertEquals("2002", preview.formState!!.joinRequest!!.roomKey.value)
    }
}
