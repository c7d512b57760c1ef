package signin

import app.binding.FormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.AppHarness
import start.PortalTest

/** A guest joining from a link a room that needs a PIN is asked for it and joins with it. */
@RunWith(RobolectricTestRunner::class)
class GuestPinTest : PortalTest() {
    @Test
    fun guestIsAskedForThePin() {
        val (_, preview) = AppHarness.startGuestLink("mibevo://open?portal=${server.url()}&roomKey=3003&dispName=Guest%20One")
        AppHarness.assertShown(preview.submitButton, "Join")
        preview.submitButton.performClick()
        // The prompt opens only after the portal answers on other threads, so the looper runs
        // until Robolectric's latest dialog shows rather than for a fixed time.
        AppHarness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The PIN prompt (d_conference_pin_required), over the guest screen.
        val form = AppHarness.bindingOf(ShadowDialog.getLatestDialog().window!!.decorView) as FormBinding
        assertEquals("GuestGeneric", AppHarness.navigationScreen().toString())
        assertFalse("an empty PIN can't be sent", form.rightButton.isEnabled)
        assertEquals("Access code", form.inputField.hint.toString())
        form.inputField.setText("3030")
        // Idling lets the typed text reach the button's enabled state before OK is checked and
        // pressed.
        AppHarness.idle(millis = 500)
        AppHarness.assertShown(form.rightButton, "OK")
        form.rightButton.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "ConferenceInCall" }
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
    }
}
