package conference

import app.binding.FRingingBinding
import app.ringing.RingingFragment
import app.scope.MibevoCentral
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppHarness

/** Issue 10: David calls Anna; the ringing screen's Answer button takes her into the call. */
@RunWith(RobolectricTestRunner::class)
class AnswerCallTest {

    @Test
    fun incomingCallIsAnswered() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        val endpoint = GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint
        @Suppress("UNCHECKED_CAST")
        val user = (Endpoint::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(endpoint) as List<User>).single()
        assertTrue(user.ringFrom("david.kim", "room-weekly", "Hi Anna"))
        AppHarness.idle(millis = 1_000)

        val ringing = AppHarness.shownScreen(activity) as RingingFragment
        (AppHarness.bindingOf(ringing.requireView()) as FRingingBinding).secondaryButton.performClick()
        AppHarness.idle(millis = 1_000)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        assertTrue(user.enteredRoom.id == "room-weekly")
    }
}
