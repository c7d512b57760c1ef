package conference

import app.keepalive.KeepAliveManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppHarness
import start.PortalTest

/** During a call the keep-alive notification offers to end it, and its action does. */
@RunWith(RobolectricTestRunner::class)
class KeepAliveCallTest : PortalTest() {

    @Test
    fun notificationEndCallActionEndsTheCall() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinFromRoomsTab(activity, "room-anna")
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())

        val service = GlobalContext.get().get<KeepAliveManager>().service!!
        val endCall = shadowOf(service.notificationManager).allNotifications
            .flatMap { it.actions.orEmpty().toList() }.single { it.title == "End call" }
        // The action's pending intent starts the service with the action, as the system does.
        service.onStartCommand(shadowOf(endCall.actionIntent).savedIntent, 0, 1)
        AppHarness.idle(millis = 1_000)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }
}
