package incall

import app.binding.InCallBinding
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * Issue 11: in Anna's call, the in-call menu's captions button starts captions on the portal's
 * captioning service; a caption that the service publishes on the event service shows over the
 * call, and turning captions off clears them.
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsTest : PortalTest() {
    @Test
    fun publishedCaptionShowsWhileCaptionsAreOn() {
        val server = PortalServer.start()
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        val model = inCall.viewModel
        val captions = AppHarness.find(inCall.requireView(), InCallBinding::class.java)!!.closedCaptions
        model.ccButton.onClick(model.ccButton)
        val caption = """{"id":"c-1","type":"F","participant":"Anna Berg","text":"Hello everyone"}"""
        assertTrue("subscribed", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 1 })
        assertTrue(AppHarness.runUntil { captions.messages.isNotEmpty() })
        assertEquals(listOf("Anna Berg" to "Hello everyone"), captions.messages.map { it.participantName to it.text })
        assertEquals(true, model.ccEnabledLiveData.value)
        assertEquals(View.VISIBLE, captions.visibility)

        model.ccButton.onClick(model.ccButton)
        assertTrue("cleared", AppHarness.runUntil { captions.messages.isEmpty() })
        assertTrue("stopped on the portal", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 0 })
    }
}
