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

    private fun <T> await(call: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.Main.immediate) { call() }
        AppHarness.idle(millis = 500)
        assertTrue("the call did not complete", result.isCompleted)
        return result.getCompleted()
    }

    private fun bindingOf(view: View): Any? {
        view.getTag(R.id.dataBinding)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) bindingOf(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun incomingCallRingsAndIsRejected() {
        // Robolectric's media player plays any source it is told about: the ringtone is a media file.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS
        )
        val activity = AppHarness.start().get()
        AppHarness.idle(millis = 1_500)
        val koin = GlobalContext.get()
        val session = koin.get<NetworkProvider>()
        await { session.connect(LoginMethod.Credentials(MibevoPortal("https://localhost"), "anna", AccessToken("anna-pass-1"))) }
        assertTrue(session.statusFlow.value.state.isLoggedIn)
        val eula = bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding
        eula.acceptButton.performClick()
        AppHarness.idle(millis = 500)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())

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
