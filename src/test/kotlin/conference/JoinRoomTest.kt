package conference

import android.app.Activity
import android.view.View
import app.binding.ChatPanelBinding
import app.scope.MibevoCentral
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * Anna, signed in, opens the Rooms tab, picks her room and joins it from its details.
 */
@RunWith(RobolectricTestRunner::class)
class JoinRoomTest : PortalTest() {

    /**
     * Her own room: the participants panel names the room and lists her; the microphone, camera
     * and speaker buttons change as she clicks them; the end-call button brings her back to the
     * Dashboard.
     */
    @Test
    fun joinFromRoomsTabUnmuteAndLeave() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinFromRoomsTab(activity, "room-anna")
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())

        // Nothing has selected the participants button: it shows unselected.
        assertFalse(activity.findViewById<View>(R.id.participants_button)!!.isSelected)
        click(activity, R.id.participants_button)
        assertTrue("Anna Berg's room" in AppHarness.visibleTexts(activity))
        val panel = AppHarness.shownScreen(activity)!!.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        assertEquals(listOf("Anna Berg"), panel.viewModel.participants.value!!.filter { it.local }.map { it.name })
        // Her row shows in the panel's list.
        val list = (AppHarness.bindingOf(panel.requireView()) as ChatPanelBinding).messagesList
        assertTrue(list.childCount > 0 && list.getChildAt(0).height > 0 && list.height > 0)

        // The call starts with the microphone and camera muted: their buttons show selected.
        val microphone = GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint.microphone
        val micButton = activity.findViewById<View>(R.id.microphone_button)!!
        val cameraButton = activity.findViewById<View>(R.id.camera_button)!!
        assertTrue(micButton.isSelected && cameraButton.isSelected && microphone.isPaused())
        click(activity, R.id.microphone_button)
        assertFalse(micButton.isSelected || microphone.isPaused())
        assertTrue(cameraButton.isSelected)
        click(activity, R.id.camera_button)
        assertFalse(cameraButton.isSelected)
        // The speaker is on: its button mutes it.
        val speakerButton = activity.findViewById<View>(R.id.speaker_button)!!
        assertFalse(speakerButton.isSelected)
        click(activity, R.id.speaker_button)
        assertTrue(speakerButton.isSelected)

        click(activity, R.id.end_call_button)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        AppHarness.idle(millis = 1_000)
    }
}
