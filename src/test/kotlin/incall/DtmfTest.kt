package incall

import app.binding.DtmfPadBinding
import app.scope.MibevoCentral
import dtmf.DtmfFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call, the in-call menu's DTMF button opens the keypad; the keys pressed are
 * sent as tones through the call's microphone and show as the dialed number.
 */
@RunWith(RobolectricTestRunner::class)
class DtmfTest : PortalTest() {

    @Test
    fun pressedKeysAreSentAndShown() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        val model = inCall.viewModel
        model.optionButton.onClick(model.optionButton)
        AppHarness.idle(millis = 500)
        val keypad = inCall.childFragmentManager.fragments.filterIsInstance<DtmfFragment>().single()
        val pad = AppHarness.bindingOf(keypad.requireView()) as DtmfPadBinding
        val keys = with(pad) { listOf(key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, keyStar, keyHash) }
        "9#1*".forEach { tone -> keys.single { it.actionText == tone.toString() }.performClick() }
        AppHarness.idle()

        assertEquals("9#1*", GlobalContext.get().get<MibevoCentral>().sdkApi.endpoint.microphone.sentTones.toString())
        assertEquals("9#1*", pad.dialedNumberText.text.toString())
    }
}
