/*
 * Checks that a call whose media link drops goes through the reconnecting screen and back to the
 * call. Every screen the navigation manager emits is collected into a list from just after
 * joining. The SDK room is then told to lose media, the collector is cancelled after a second, and
 * the whole sequence is compared.
 */
package conference

import app.navigation.NavigationManager
import app.navigation.Screen
import app.network.ConnectionRepository
import app.mibevo.rooms.MibevoConferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/** A call whose media link is lost shows the reconnecting screen, then is back in call. */
@RunWith(RobolectricTestRunner::class)
class ReconnectionTest : PortalTest() {

    @Test
    fun lostMediaReconnects() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinFromRoomsTab(activity, "room-anna")
        val seen = mutableListOf<Screen>()
        // The collector subscribes before loseMedia runs, and the expected list starts with
        // ConferenceInCall, so the screen already current when collection begins is counted as the
        // first entry.
        val watch = GlobalScope.launch(Dispatchers.Main.immediate) {
            GlobalContext.get().get<NavigationManager>().screenState.collect { seen += it }
        }
        val conference = GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager
        conference.currentConference().api!!.room.loseMedia()
        AppHarness.idle(millis = 1_000)
        watch.cancel()
        assertEquals(listOf(Screen.ConferenceInCall, Screen.ConferenceReconnecting, Screen.ConferenceInCall), seen)
    }
}
