/*
 * Tests taking and receiving video snapshots in a call. The room is reached through the
 * ConnectionRepository from Koin, cast to MibevoConferenceManager, whose current conference's api
 * exposes the SDK Room; room() repeats this lookup on each call. The first test opens the admitted
 * participant's menu, captures, saves, and checks both the MediaStore insert and the SnapshotTaken
 * message sent to the room. The second has the participant send such a message about the local
 * user and checks the toast it raises.
 */
package incall

import android.provider.MediaStore
import app.binding.ChatLayoutBinding
import app.binding.ItemStatusBinding
import app.capture2.CaptureSource
import app.messaging.SpecialMessageCodec
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call David joins with his camera; his row in the participants panel offers a
 * snapshot of his video. The snapshot screen's capture button takes the renderer's frame, and the
 * preview's save stores it in the gallery (MediaStore, DCIM/MibevoConnect-Snapshot) as a PNG named
 * for David, and David is told; a snapshot that David takes of Anna is shown to her.
 */
@RunWith(RobolectricTestRunner::class)
class SnapshotTest : PortalTest() {

    @After
    fun stop() = stopKoin()

    /**
     * The cast requires the Koin binding to be the conference manager, and api!! requires an
     * active conference, so this is called only after joinRoom.
     */
    private fun room(): Room =
        (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference().api!!.room

    @Test
    fun davidsVideoIsCapturedAndSavedToTheGallery() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val inCall = AppHarness.joinRoom(activity, "room-anna")
        val david = room().admit("david.kim")
        AppHarness.idle(millis = 500)
        val menu = AppHarness.participantMenu(inCall, "David Kim")
        // The snapshot item must be visible in that participant's menu before its action is
        // performed.
        assertTrue(menu.findItem(R.id.snapshot_video).isVisible)
        menu.performIdentifierAction(R.id.snapshot_video, 0)
        AppHarness.idle(millis = 500)

        // The snapshot screen uses the ChatLayoutBinding layout; its sendContainer is the capture
        // button labelled "Take snapshot".
        val capture = AppHarness.find(activity.window.decorView, ChatLayoutBinding::class.java)!!.sendContainer
        AppHarness.assertShown(capture, "Take snapshot")
        capture.performClick()
        AppHarness.idle(millis = 500)
        // The preview shows in a dialog, and the save action is that dialog's labelThree view.
        val save = (AppHarness.bindingOf(ShadowDialog.getLatestDialog().window!!.decorView) as ItemStatusBinding).labelThree
        AppHarness.assertShown(save, "Save")
        save.performClick()
        assertTrue(AppHarness.runUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.SNAPSHOT__snapshot_saved) })
        // The shadow content resolver records inserts, and exactly one must target the external
        // images table.
        val saved = shadowOf(activity.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }.contentValues
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("ACMESNAPSHOT_David Kim_"))
        assertEquals("DCIM/MibevoConnect-Snapshot", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // The last room message must decode, with true as the third argument, to a SnapshotTaken
        // whose target is the admitted participant.
        val told = SpecialMessageCodec.parseMessage(room().messages.last(), MibevoParticipant.EMPTY, true) as ConferenceEvent.SnapshotTaken
        assertEquals(david.userId, told.targetParticipantId)
    }

    @Test
    fun davidsSnapshotOfAnnaIsShownToHer() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinRoom(activity, "room-anna")
        val room = room()
        val david = room.admit("david.kim")
        AppHarness.idle(millis = 500)
        // The notice uses CaptureSource.Camera, the local user's id as its target and the admitted
        // participant's id.
        val notice = ConferenceEvent.SnapshotTaken(CaptureSource.Camera, room.participants.single { it.isLocal }.userId, david.userId, 1)
        // encodeSpecialMessage may return null, so !! requires success; the message is sent
        // privately from the admitted participant.
        room.say(david, SpecialMessageCodec.encodeSpecialMessage(notice)!!, ChatMessage.ChatMessageType.Private)
        AppHarness.idle(millis = 500)
        // The expected toast is the string resource, formatted with the sender's display name.
        assertEquals(activity.getString(R.string.SNAPSHOT__snapshot_notification_video, "David Kim"), ShadowToast.getTextOfLatestToast())
    }
}
