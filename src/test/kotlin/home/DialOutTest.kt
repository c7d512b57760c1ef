/*
 * Checks the Dial out flow from the Dashboard's more tab through to a call. The entry is picked
 * from the more tab's menu, reached through the DashboardPanel's touchHelper. The number field is
 * then fed an invalid number and a dialable one. The Call click is checked on the conference
 * manager, whose join source carries the dialled number.
 */
package home

import android.view.View
import app.binding.PopupSettingsBinding
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.DashboardPanel
import dialout.DialOutFragment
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
 * The Dial out screen, picked from the Dashboard's more tab: a typed number enables the
 * Call button (one that fits no dialable form shows the format error; Clear empties it), which
 * calls it through the conference manager.
 */
@RunWith(RobolectricTestRunner::class)
class DialOutTest : PortalTest() {

    @Test
    fun dialledNumberStartsACall() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        AppHarness.networkUp(activity)
        val more = activity.findViewById<View>(R.id.more_tab)!!
        more.performClick()
        (more.parent as DashboardPanel).touchHelper!!.menu.performIdentifierAction(R.id.dial_out_tab, 0)
        AppHarness.idle(millis = 1_000)
        val dialOut = AppHarness.shownScreen(activity) as DialOutFragment
        val binding = AppHarness.bindingOf(dialOut.requireView()) as PopupSettingsBinding
        assertFalse("nothing typed, no call", binding.okButton.isEnabled)
        binding.phoneNumberText.setText("12ab")
        AppHarness.idle()
        // The error is checked by reading infoText's own text among the visible texts, so the test
        // does not depend on the message's wording.
        assertTrue(binding.infoText.text.toString() in AppHarness.visibleTexts(activity))
        AppHarness.assertShown(binding.phoneNumberTextClear, "Clear")
        binding.phoneNumberTextClear.performClick()
        AppHarness.idle()
        assertEquals("", binding.phoneNumberText.text.toString())
        binding.phoneNumberText.setText("+15551234567")
        AppHarness.idle()
        // With +15551234567 in the field, infoText is hidden and okButton is enabled and labelled
        // Call.
        assertFalse("a dialable number shows no error", binding.infoText.isShown)
        assertTrue(binding.okButton.isEnabled)
        AppHarness.assertShown(binding.okButton, "Call")
        binding.okButton.performClick()
        AppHarness.idle(millis = 1_000)

        val conference = (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference()
        assertEquals(ConferenceState.InCall, conference.state)
        // The source is compared with equals against a new DialOut holding the number exactly as
        // typed, plus sign included.
        assertEquals(JoinSource.DialOut("+15551234567"), conference.source)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
    }
}
