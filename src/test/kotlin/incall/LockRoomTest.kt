package incall

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.binding.ChatPanelBinding
import app.conference.moderator.LockRoomDialogFragment
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * Lock room: Anna, owner of her room, locks it in her call from the participants panel
 * (the in-call menu's participants button) after confirming the lock dialog; the room is locked on
 * the server and the panel shows it locked; a second press unlocks it at once.
 */
@RunWith(RobolectricTestRunner::class)
class LockRoomTest : PortalTest() {
    @Test
    fun ownerLocksTheRoomAfterConfirmingAndUnlocksIt() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url()), "room-anna")
        AppHarness.pressInCallButton(inCall, R.id.participants_button)
        AppHarness.idle(millis = 500)
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        val lock = AppHarness.find(panel.requireView(), ChatPanelBinding::class.java)!!.sendButton
        val room = StandIn.rooms.single { it.id == "room-anna" }

        assertTrue("Lock shows", AppHarness.runUntil { lock.isShown })
        AppHarness.assertShown(lock, "Lock the room so that no one else can join")
        lock.performClick()
        AppHarness.idle(millis = 500)
        val dialog = panel.childFragmentManager.fragments.filterIsInstance<LockRoomDialogFragment>().single()
        val confirm = (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        AppHarness.assertShown(confirm, "OK")
        confirm.performClick()
        assertTrue("locked", AppHarness.runUntil { room.locked && panel.viewModel.isLocked.value == true })
        AppHarness.assertShown(lock, "Unlock room")

        lock.performClick()
        assertTrue("unlocked", AppHarness.runUntil { !room.locked && panel.viewModel.isLocked.value == false })
    }
}
