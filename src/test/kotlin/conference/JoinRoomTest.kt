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
    fun joinedRoomReachesTheCallAndTheMicrophoneMutes() {
        assertTrue(RuntimeEnvironment.getApplication() is MibevoApplication)
        // The user grants what the app asks for (the devices are detected once the EULA is agreed).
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
        // Agreed while signed in, the app moves on to the dashboard.
        val eula = bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding
        eula.acceptButton.performClick()
        AppHarness.idle(millis = 500)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())

        val room: MibevoRoom = await { koin.get<ContactsRepository>().getRoom("room-anna") }!!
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
        await { media.sync() }
        assertFalse("unmuted", microphone.isPaused())
        await { media.sync() }
        assertTrue("the SDK microphone is muted", microphone.isPaused())
        join.cancel()
    }
}
