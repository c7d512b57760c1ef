package conference

import android.app.Activity
import android.app.Application
import app.device.LocalSpeakerDevice
import app.device.MibevoRemoteMicrophone
import app.mibevo.DeviceEvent
import app.mibevo.MibevoVoiceOnlyState
import app.mibevo.MuteState
import app.mibevo.MuteState2
import app.mibevo.media.AudioInLink
import app.mibevo.media.CameraMuteStateTracker
import app.mibevo.media.MicrophoneMuteStateMapper
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import app.binding.ConferenceControlsBinding
import app.incall.InCallViewModel
import app.incall.MediaLoadEventListener
import app.incall.PlaybackState
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import start.AppHarness
import start.PortalTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/**
 * The rules the call's media rests on: which audio reaches the speaker, and the muted states the
 * camera and microphone controls show. These classes need no running app, so a plain Application
 * hosts them. And, in the app, the waiting-room media's play/pause control.
 */
@RunWith(RobolectricTestRunner::class)
class ConferenceMediaTest : PortalTest() {
    @After fun stop() = stopKoin()

    /**
     * A guest who joins alone by a link that asks for the waiting room's video (AP=1&wrvc=1) sees it
     * play: its control shows with its word and pauses it. Once another participant is admitted, it stops.
     */
    @Test
    fun waitingRoomVideoPausesFromItsControl() {
        val (activity, model) = joinWithWaitingRoomVideo()
        val player = (model.playbackStateLiveData.value as PlaybackState.Ready).player!!
        val control = AppHarness.find(activity.window.decorView, ConferenceControlsBinding::class.java)!!.thumbnail
        AppHarness.assertShown(control, "Pause")
        assertTrue("pause art while playing", control.isSelected)
        control.performClick()
        assertFalse("paused", player.playWhenReady)
        assertTrue(AppHarness.runUntil { control.contentDescription == "Play" && !control.isSelected })
        AppHarness.sdkUser().enteredRoom.admit("david.kim")
        assertTrue("stops", AppHarness.runUntil { model.playbackStateLiveData.value == PlaybackState.Idle })
    }

    /** A load the player cancels on its own (release, seek, switch) leaves the waiting room's video playing; a failed one stops it. */
    @Test
    fun waitingRoomVideoKeepsPlayingWhenALoadIsCanceled() {
        val (activity, model) = joinWithWaitingRoomVideo()
        val load = LoadEventInfo("${server.url()}/media/waiting.mp4")
        MediaLoadEventListener(model).onLoadCanceled(AnalyticsListener.EventTime(0), load, MediaLoadData(1))
        AppHarness.idle(millis = 200)
        assertTrue("still plays", model.playbackStateLiveData.value is PlaybackState.Ready)
        // A load that fails still falls back to no media.
        MediaLoadEventListener(model).onLoadError(AnalyticsListener.EventTime(0), load, MediaLoadData(1), IOException("refused"), false)
        assertTrue("stops", AppHarness.runUntil { model.playbackStateLiveData.value == PlaybackState.Idle })
    }

    /** A guest joins alone by a link that asks for the waiting room's video, which plays. */
    private fun joinWithWaitingRoomVideo(): Pair<Activity, InCallViewModel> {
        val (activity, guest) = AppHarness.startGuestLink("${server.url()}/join/1001?dispName=Wes%20Lund&AP=1&wrvc=1")
        AppHarness.assertShown(guest.submitButton, "Join")
        guest.submitButton.performClick()
        assertTrue("in call", AppHarness.runUntil { AppHarness.navigationScreen().toString() == "ConferenceInCall" })
        val model = (AppHarness.shownScreen(activity) as InCallFragment).viewModel
        assertTrue("plays", AppHarness.runUntil { model.playingLiveData.value == true })
        return activity to model
    }

    @Test
    @Config(application = Application::class)
    fun remoteVoicesReachTheSpeakerOnlyWhileNotMuted() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val muted = MutableStateFlow(true)
        val link = AudioInLink(scope, muted)
        val speaker = LocalSpeaker("speaker", "Speaker")
        val first = RemoteMicrophone("mic-1", "Ann")
        val second = RemoteMicrophone("mic-2", "Bob")

        link.addSink(LocalSpeakerDevice(DeviceEvent.Added, speaker, true))
        link.addSource(MibevoRemoteMicrophone(DeviceEvent.Added, "ann", first))
        assertTrue("muted: nothing is linked", first.speakers.isEmpty())

        muted.value = false
        assertEquals(setOf(speaker), first.speakers)

        // A participant who joins while sound is on is heard at once.
        link.addSource(MibevoRemoteMicrophone(DeviceEvent.Added, "bob", second))
        assertEquals(setOf(speaker), second.speakers)

        muted.value = true
        assertTrue(first.speakers.isEmpty())
        assertTrue(second.speakers.isEmpty())
        scope.cancel()
    }

    @Test
    @Config(application = Application::class)
    fun mutedStatesFollowUserModeratorAndVoiceOnly() {
        val camera = CameraMuteStateTracker()
        val audioAndVideo = MibevoVoiceOnlyState()
        val voiceOnly = MibevoVoiceOnlyState(overridenByUser = true, user = true)

        assertEquals(MuteState.Unmuted, camera.track(false, false, MuteState2.NotMuted, audioAndVideo))
        assertEquals(MuteState.Muted(false, false), camera.track(false, true, MuteState2.NotMuted, audioAndVideo))
        // A camera that keeps failing can't be used, whatever the user chose.
        assertEquals(MuteState.Unavailable, camera.track(true, true, MuteState2.NotMuted, audioAndVideo))
        assertEquals(MuteState.Muted(true, false), camera.track(false, false, MuteState2.Muted, audioAndVideo))
        // Voice-only mode turns the camera off before anything else is looked at.
        assertEquals(MuteState.Muted(false, false), camera.track(false, false, MuteState2.NotMuted, voiceOnly))

        assertEquals(MuteState.Unmuted, MicrophoneMuteStateMapper(false, MuteState2.NotMuted, false))
        assertEquals(MuteState.Muted(), MicrophoneMuteStateMapper(true, MuteState2.NotMuted, false))
        assertEquals(MuteState.Unavailable, MicrophoneMuteStateMapper(true, MuteState2.NotMuted, true))
        assertEquals(MuteState.Muted(remote = true), MicrophoneMuteStateMapper(false, MuteState2.Muted, false))
        // A hard mute by the moderator can't be lifted by the user.
        assertEquals(MuteState.Muted(remote = true, unmutable = false), MicrophoneMuteStateMapper(false, MuteState2.HardMuted, false))
    }
}
