/*
 * Drives a signed-in user through joining room-anna, opening the participants panel from the
 * in-call buttons, pressing the panel's footer button and submitting two PINs in the moderator
 * dialog that opens. The dialog fragment is found among the panel's child fragments; its
 * EditTextBinding gives both the input field and the view model. Outcomes are read from the view
 * model's message and events values, not from the screen.
 */
package incall

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.binding.ChatPanelBinding
import app.binding.EditTextBinding
import app.conference.moderator.SwitchToModeratorDialogFragment
import app.conference.moderator.SwitchToModeratorViewModel
import app.utils.UiText
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * Moderation: Lena in Anna's room asks from the participants panel to moderate; the
 * moderator PIN dialog refuses a wrong PIN with its error and accepts the room's PIN.
 * (A class of its own: the app, with its Koin graph, starts once per test JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class ModeratorPinTest : PortalTest() {
    @Test
    fun wrongPinIsRefusedAndTheRoomPinGrantsModeration() {
        val activity = AppHarness.startSignedIn("lena", "lena-pass-3", PortalServer.start().url())
        AppHarness.networkUp(activity)
        val inCall = AppHarness.joinRoom(activity, "room-anna")
        AppHarness.pressInCallButton(inCall, R.id.participants_button)
        AppHarness.idle(millis = 500)
        // single() fails the test if the panel is missing or shown more than once.
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        val become = AppHarness.find(panel.requireView(), ChatPanelBinding::class.java)!!.footerButton
        assertTrue("Become moderator shows", AppHarness.runUntil { become.isShown })
        AppHarness.assertShown(become, "Become moderator")
        become.performClick()
        AppHarness.idle(millis = 500)
        val dialog = panel.childFragmentManager.fragments.filterIsInstance<SwitchToModeratorDialogFragment>().single()
        val binding = AppHarness.find(dialog.requireView(), EditTextBinding::class.java)!!
        val model = binding.viewModel!!
        // The positive button is taken once and pressed for both PINs, so the dialog must still be
        // open after the wrong PIN.
        val submit = (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

        assertEquals("Moderator PIN", binding.inputField.hint.toString())
        binding.inputField.setText("1111")
        // Polls until Submit is both on screen and enabled after the PIN is typed.
        assertTrue("Submit shows", AppHarness.runUntil { submit.isShown && submit.isEnabled })
        AppHarness.assertShown(submit, "Submit")
        submit.performClick()
        // UiText is compared by equality with a freshly built resource text, not as a resolved
        // string.
        assertTrue("wrong PIN", AppHarness.runUntil { model.message.value == UiText.fromResource(R.string.MODERATION__wrong_pin_error) })
        binding.inputField.setText("4321")
        // Waits for Submit to be enabled again after the text is replaced.
        assertTrue(AppHarness.runUntil { submit.isEnabled })
        submit.performClick()
        assertTrue("moderator", AppHarness.runUntil { model.events.value == SwitchToModeratorViewModel.Event.Success })
    }
}
