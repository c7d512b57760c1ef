package conference

import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.scope.MibevoCentral
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import start.AppHarness
import start.PortalTest

/**
 * Audio routing in a call. Anna hears David on her device's speaker; she plugs in a wired
 * headset and his voice goes to it (the SDK reports it as a local speaker, LocalDevicesManager puts
 * a headset before the speaker); unplugged, his voice is back on the speaker.
 */
@RunWith(RobolectricTestRunner::class)
class AudioRoutingTest : PortalTest() {

    @Test
    fun aPluggedHeadsetTakesTheCallsSound() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinRoom(activity, "room-anna")
        val voice = AppHarness.sdkUser().enteredRoom.admit("david.kim").microphone
        val speaker = GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint.speaker
        assertTrue(AppHarness.runUntil { voice.speakers == setOf(speaker) })

        val audio = shadowOf(activity.applicationContext.getSystemService(AudioManager::class.java))
        val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()
        audio.addOutputDevice(headset, true)
        assertTrue(AppHarness.runUntil { voice.speakers.singleOrNull()?.type == "Headset" })

        audio.removeOutputDevice(headset, true)
        assertTrue(AppHarness.runUntil { voice.speakers == setOf(speaker) })
    }
}
