package conference

import android.Manifest
import android.view.View
import android.view.ViewGroup
import app.binding.EulaBinding
import com.mibevo.neomobile.R
import app.mibevo.ConferenceState
import app.mibevo.MibevoPortal
import app.mibevo.MibevoRoom
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.network.ServiceController
import app.room.join.LoginMethod
import app.scope.MibevoCentral
import app.utils.AccessToken
import com.mibevo.neomobile.MibevoApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppHarness

/**
 * Issue 10: with the app started and Anna signed in through the app's session, joining her room
 * through the conference manager (as the room details' join button does) reaches the call with
 * Anna in it; the in-call microphone button then mutes the SDK's microphone.
 */
@RunWith(RobolectricTestRunner::class)
class JoinRoomTest {

    @Test
    fun joinedRoomReachesTheCallAndTheMicrophoneMutes() {
        assertTrue(RuntimeEnvironment.getApplication() is MibevoApplication)
        AppHarness.startSignedIn("anna", "anna-pass-1")
        val koin = GlobalContext.get()

        val room: MibevoRoom = AppHarness.await { koin.get<ContactsRepository>().getRoom("room-anna") }!!
        val conference = koin.get<ConnectionRepository>() as MibevoConferenceManager
        // The join runs for as long as the call lasts.
        val join = GlobalScope.launch(Dispatchers.Main.immediate) { conference.migrate(room, AccessToken.EMPTY) }
        AppHarness.idle(millis = 1_000)
        val state = conference.currentConference()
        assertEquals(ConferenceState.InCall, state.state)
        assertEquals(listOf("Anna Berg"), state.api!!.participants.value.map { it.name })
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())

        val microphone = koin.get<MibevoCentral>().sdkApi.endpoint.microphone
        // The call starts with the microphone muted; the in-call button unmutes it, then mutes it.
        assertTrue("muted on entry", microphone.isPaused())
        val media = koin.get<ServiceController>()
        AppHarness.await { media.sync() }
        assertFalse("unmuted", microphone.isPaused())
        AppHarness.await { media.sync() }
        assertTrue("the SDK microphone is muted", microphone.isPaused())
        join.cancel()
    }
}
