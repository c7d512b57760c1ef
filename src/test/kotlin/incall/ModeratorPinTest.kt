package incall

import app.binding.ChatPanelBinding
import app.binding.EditTextBinding
import app.conference.moderator.SwitchToModeratorDialogFragment
import app.conference.moderator.SwitchToModeratorViewModel
import app.utils.UiText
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
 * Issue 11, moderation: Lena in Anna's room asks from the participants panel to moderate; the
 * moderator PIN dialog refuses a wrong PIN with its error and accepts the room's PIN.
 * (A class of its own: the app, with its Koin graph, starts once per test JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class ModeratorPinTest : PortalTest() {
    @Test
    fun wrongPinIsRefusedAndTheRoomPinGrantsModeration() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("lena", "lena-pass-3", PortalServer.start().url()), "room-anna")
        inCall.viewModel.contactsButton.onClick(inCall.viewModel.contactsButton)
        AppHarness.idle(millis = 500)
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        AppHarness.find(panel.requireView(), ChatPanelBinding::class.java)!!.footerButton.performClick()
        AppHarness.idle(millis = 500)
        val dialog = panel.childFragmentManager.fragments.filterIsInstance<SwitchToModeratorDialogFragment>().single()
        val model = AppHarness.find(dialog.requireView(), EditTextBinding::class.java)!!.viewModel!!

        model.pin.value = "1111"
        model.submitPin()
        assertTrue("wrong PIN", AppHarness.runUntil { model.message.value == UiText.fromResource(R.string.MODERATION__wrong_pin_error) })
        model.pin.value = "4321"
        model.submitPin()
        assertTrue("moderator", AppHarness.runUntil { model.events.value == SwitchToModeratorViewModel.Event.Success })
    }
}
