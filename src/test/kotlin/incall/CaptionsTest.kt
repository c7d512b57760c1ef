/*
 * Each test signs anna in against the portal server, joins room-anna and turns captions on, then
 * publishes a caption through the server and waits with runUntil until it reaches the caption
 * view. The first test calls the view model's button handler directly; the other two press the
 * real buttons, opening More first when the captions button is hidden. Koin is stopped after each
 * test.
 */
package incall

import app.binding.InCallBinding
import app.mibevo.CaptionTextSize
import app.prefs.PrefsStore
import android.view.View
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call, the in-call menu's captions button starts captions on the portal's
 * captioning service; a caption that the service publishes on the event service shows over the
 * call, and turning captions off clears them.
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsTest : PortalTest() {
    @After fun stop() = stopKoin()

    @Test
    fun publishedCaptionShowsWhileCaptionsAreOn() {
        val server = PortalServer.start()
        // A server started for this test alone, which anna signs in against before joining
        // room-anna.
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        val model = inCall.viewModel
        val captions = AppHarness.find(inCall.requireView(), InCallBinding::class.java)!!.closedCaptions
        // Calls the captions button's click handler with the button itself, the same call a press
        // makes, to turn captions on.
        model.ccButton.onClick(model.ccButton)
        val caption = """{"id":"c-1","type":"F","participant":"Anna Berg","text":"Hello everyone"}"""
        // publishCaption is retried until it returns 1, which the message names as subscribed; it
        // must return 0 once captions are stopped below.
        assertTrue("subscribed", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 1 })
        assertTrue(AppHarness.runUntil { captions.messages.isNotEmpty() })
        // Each shown caption keeps the participant and text fields of the published JSON.
        assertEquals(listOf("Anna Berg" to "Hello everyone"), captions.messages.map { it.participantName to it.text })
        assertEquals(true, model.ccEnabledLiveData.value)
        assertEquals(View.VISIBLE, captions.visibility)

        // A second press turns captions off and must empty the caption view.
        model.ccButton.onClick(model.ccButton)
        assertTrue("cleared", AppHarness.runUntil { captions.messages.isEmpty() })
        assertTrue("stopped on the portal", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 0 })
    }

    @Test
    fun captionsShowAgainInTheNextCall() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val caption = """{"id":"c-2","type":"F","participant":"Anna Berg","text":"Welcome back"}"""
        fun press(inCall: InCallFragment, id: Int, word: String) {
            val button = inCall.requireView().findViewById<View>(id)!!
            // Waits until the button is shown with a real width and height, so the press goes to a
            // laid-out button.
            assertTrue(word, AppHarness.runUntil { button.isShown && button.width > 0 && button.height > 0 })
            // The button's accessibility description must name its action, e.g. Captions for the
            // captions button.
            assertEquals(word, button.createAccessibilityNodeInfo().contentDescription)
            button.performClick()
        }
        val first = AppHarness.joinRoom(activity, "room-anna")
        // When the captions button is not shown it sits behind the More button, which is pressed
        // first.
        if (!first.requireView().findViewById<View>(R.id.cc_button)!!.isShown) press(first, R.id.more_button, "More")
        press(first, R.id.cc_button, "Captions")
        assertTrue("subscribed", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 1 })
        press(first, R.id.end_call_button, "End call")
        AppHarness.idle(millis = 1_000)

        // Captions stay on: the next call subscribes on the event service again.
        val captions = AppHarness.find(AppHarness.joinRoom(activity, "room-anna").requireView(), InCallBinding::class.java)!!.closedCaptions
        // Captions are never pressed in this second call, so a subscription here shows the on
        // state carried over from the first call.
        assertTrue("subscribed again", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 1 })
        // Only the new caption shows, nothing left over from the first call.
        assertTrue(AppHarness.runUntil { captions.messages.map { it.text } == listOf("Welcome back") })
    }

    /** A larger caption size chosen while a caption shows makes the caption area taller (native graphics, so text has a height). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun captionAreaGrowsWithALargerTextSize() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        fun press(id: Int, word: String) {
            val button = inCall.requireView().findViewById<View>(id)!!
            assertTrue(word, AppHarness.runUntil { button.isShown && button.width > 0 && button.height > 0 })
            assertEquals(word, button.createAccessibilityNodeInfo().contentDescription)
            button.performClick()
        }
        if (!inCall.requireView().findViewById<View>(R.id.cc_button)!!.isShown) press(R.id.more_button, "More")
        press(R.id.cc_button, "Captions")
        val captions = AppHarness.find(inCall.requireView(), InCallBinding::class.java)!!.closedCaptions
        val caption = """{"id":"c-3","type":"F","participant":"Anna Berg","text":"Hello everyone"}"""
        assertTrue("subscribed", AppHarness.runUntil { server.publishCaption("anna.berg", caption) == 1 })
        assertTrue(AppHarness.runUntil { captions.messages.isNotEmpty() && captions.height > 0 })
        // The height at the size in use before the change, kept for the comparison below.
        val medium = captions.height
        // The Large size is written straight into the preference value rather than chosen on
        // screen.
        GlobalContext.get().get<PrefsStore>().portalKeySync.pelraTorFontSize.value = CaptionTextSize.Large
        // Waits until the caption view's text size equals Large's size for this context before
        // heights are compared.
        assertTrue(AppHarness.runUntil { captions.textSize == CaptionTextSize.Large.getTextSize(inCall.requireContext()) })
        assertTrue("taller", AppHarness.runUntil { captions.height > medium })
    }
}
