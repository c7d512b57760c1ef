/*
 * Checks that a room with a waiting room keeps Anna on the lobby screen until a presenter starts
 * it. After she signs in against the test portal, the room is fetched from the contacts repository
 * and handed straight to the conference manager's migrate. The room is then started from the SDK
 * side, after which the lobby's Join button takes her into the call.
 */
package conference

import app.binding.ButtonBarBinding
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.utils.AccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/** A room with a waiting room holds Anna in the lobby until its presenter starts it. */
@RunWith(RobolectricTestRunner::class)
class LobbyTest : PortalTest() {

    /** The lobby asks her to wait for the host; once David starts the room, Join takes her in. */
    @Test
    fun waitingRoomShowsLobbyUntilPresenterStarts() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val koin = GlobalContext.get()
        val room = AppHarness.await { koin.get<ContactsRepository>().getRoom("room-townhall") }!!
        val conference = koin.get<ConnectionRepository>() as MibevoConferenceManager
        // migrate is a suspending call, so it runs in its own coroutine; Main.immediate starts it
        // at once on the main thread, and the idle below gives it time to reach the lobby.
        GlobalScope.launch(Dispatchers.Main.immediate) { conference.migrate(room, AccessToken.EMPTY) }
        AppHarness.idle(millis = 1_000)
        assertEquals("ConferenceLobby", AppHarness.navigationScreen().toString())
        assertTrue(AppHarness.visibleTexts(activity).containsAll(listOf("Town hall", "Please wait for the host.")))

        // startAsPresenter is called as David on the same SDK room the conference is in, and its
        // result must be true; the lobby then changes its text and shows Join.
        assertTrue(conference.currentConference().api!!.room.startAsPresenter("david.kim"))
        AppHarness.idle(millis = 500)
        assertTrue("The meeting will start soon." in AppHarness.visibleTexts(activity))
        val join = (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as ButtonBarBinding).secondaryButton
        AppHarness.assertShown(join, "Join")
        join.performClick()
        AppHarness.idle(millis = 1_000)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
    }
}
