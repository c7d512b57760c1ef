package conference

import app.binding.FormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.AppHarness
import start.PortalTest

/** A room that needs a PIN, joined from the Rooms tab. */
@RunWith(RobolectricTestRunner::class)
class RoomPinTest : PortalTest() {

    /** The Board room needs a PIN: joining without it asks for it, and an empty one can't be sent. */
    @Test
    fun roomWithPinAsksForIt() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.joinFromRoomsTab(activity, "room-board")
        // The PIN prompt (d_conference_pin_required).
        val form = AppHarness.bindingOf(ShadowDialog.getLatestDialog().window!!.decorView) as FormBinding
        assertFalse("an empty PIN can't be sent", form.rightButton.isEnabled)
        form.inputField.setText("3030")
        AppHarness.idle(millis = 500)
        form.rightButton.performClick()
        AppHarness.idle(millis = 2_000)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
    }
}
