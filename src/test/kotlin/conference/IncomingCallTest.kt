package conference

import android.app.Activity
import android.media.MediaPlayer
import app.binding.FRingingBinding
import app.preferences.PreferencesViewModel
import app.ringing.RingingFragment
import com.mibevo.MibevoClient.Endpoint.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppHarness
import start.PortalTest

/**
 * With Anna signed in, David calls her; the ringing screen shows who calls, and its
 * reject button ends the ringing: Anna is back on the Dashboard; or its Answer button takes her into the call;
 * or, with auto-answer on, the call is answered by itself after a 3 s countdown.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest : PortalTest() {

    // Each test starts the app, whose application starts Koin anew.
    @After
    fun stop() = stopKoin()

    /**
     * Anna signed in; the SDK stand-in's user (the one the app signed in) hears David calling from
     * his room, and the ringing screen shows.
     */
    private fun ringAnna(autoAnswer: Boolean = false): Pair<Activity, User> {
        // Robolectric's media player plays any source it is told about: the ringtone is a media file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        // The Preferences screen's auto-answer switch writes this LiveData.
        if (autoAnswer) GlobalContext.get().get<PreferencesViewModel>().autoAnswerEnabled.value = true
        val user = AppHarness.sdkUser()
        assertTrue(user.ringFrom("david.kim", "room-weekly", "Hi Anna"))
        AppHarness.idle(millis = 1_000)
        return activity to user
    }

    private fun ringingButtons(activity: Activity) =
        AppHarness.bindingOf((AppHarness.shownScreen(activity) as RingingFragment).requireView()) as FRingingBinding

    @Test
    fun incomingCallRingsAndIsRejected() {
        val (activity, _) = ringAnna()
        val texts = AppHarness.visibleTexts(activity)
        assertTrue(texts.toString(), "Call from" in texts && "David Kim" in texts)
        AppHarness.assertShown(ringingButtons(activity).primaryButton, "Decline")
        ringingButtons(activity).primaryButton.performClick()
        AppHarness.idle(millis = 1_000)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }

    /** The ringing screen's Answer button takes her into the call. */
    @Test
    fun incomingCallIsAnswered() {
        val (activity, user) = ringAnna()
        AppHarness.assertShown(ringingButtons(activity).secondaryButton, "Answer")
        ringingButtons(activity).secondaryButton.performClick()
        AppHarness.idle(millis = 1_000)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        assertTrue(user.enteredRoom.id == "room-weekly")
    }

    /**
     * With auto-answer on, the Answer button counts 3 s down and the call is answered by itself;
     * the ringtone plays until then.
     */
    @Test
    fun incomingCallIsAnsweredAutomatically() {
        var ringtone: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { player, _ -> ringtone = player }
        val (activity, user) = ringAnna(autoAnswer = true)
        assertTrue(ringtone!!.isPlaying)
        val countdown = (AppHarness.shownScreen(activity) as RingingFragment).countdownDrawable
        assertTrue(countdown.startMillis > 0 && ringingButtons(activity).secondaryButton.compoundDrawables[0] === countdown)
        assertEquals("ConferenceRinging", AppHarness.navigationScreen().toString())
        AppHarness.idle(millis = 2_500)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        assertTrue(user.enteredRoom.id == "room-weekly")
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).state)
    }
}
