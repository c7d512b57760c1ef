package conference

import android.Manifest
import android.view.View
import android.view.ViewGroup
import app.binding.EulaBinding
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.MibevoPortal
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.ringing.RingingViewModel
import app.room.join.LoginMethod
import app.scope.MibevoCentral
import app.utils.AccessToken
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppHarness

/**
 * Issue 10: with Anna signed in, David calls her; the app rings (Calling state, ringing screen),
 * and rejecting as the ringing screen's reject button does ends the ringing.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {

    @Test
    fun incomingCallRingsAndIsRejected() {
        // Robolectric's media player plays any source it is told about: the ringtone is a media file.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo() }
        AppHarness.startSignedIn("anna", "anna-pass-1")
        val koin = GlobalContext.get()

        // The SDK stand-in's user (the one the app signed in) hears David calling from his room.
        val endpoint = koin.get<MibevoCentral>().sdkApi.endpoint
        @Suppress("UNCHECKED_CAST")
        val user = (Endpoint::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(endpoint) as List<User>).single()
        assertTrue(user.ringFrom("david.kim", "room-weekly", "Hi Anna"))
        AppHarness.idle(millis = 1_000)

        val conference = koin.get<ConnectionRepository>() as MibevoConferenceManager
        val ringing = conference.currentConference()
        assertTrue("ringing: ${ringing.state}", ringing.state is ConferenceState.Calling)
        assertEquals("david.kim", (ringing.source as JoinSource.IncomingCall).contact.id)
        assertEquals("ConferenceRinging", AppHarness.navigationScreen().toString())
        // The ringing screen's view model, as the app defines it; its reject button calls rejectCall.
        val ringingModel = koin.get<RingingViewModel>()
        ringingModel.rejectCall()
        AppHarness.idle(millis = 1_000)
        val after = conference.currentConference()
        assertTrue("ringing ended: ${after.state}", after.state !is ConferenceState.Calling)
        assertTrue("not ringing: ${AppHarness.navigationScreen()}", AppHarness.navigationScreen().toString() != "ConferenceRinging")
    }
}
